/*
 * Replacement for the outside adb client library that no registry serves: the key store and the
 * client key, written small from the callers in WirelessAdbManager.
 */
package moe.shizuku.manager.adb

import android.content.SharedPreferences
import android.util.Base64
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.security.Signature
import java.security.interfaces.RSAPrivateCrtKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.RSAPublicKeySpec

/** Thrown when the client key can't be loaded or created. */
class AdbKeyException(message: String, cause: Throwable?) : Exception(message, cause)

/** Keeps the client's private key in the given preferences. */
class PreferenceAdbKeyStore(private val preferences: SharedPreferences) {
    fun load(): ByteArray? = preferences.getString("adbkey", null)?.let { Base64.decode(it, Base64.NO_WRAP) }

    fun store(key: ByteArray) {
        preferences.edit().putString("adbkey", Base64.encodeToString(key, Base64.NO_WRAP)).apply()
    }
}

/** The client's RSA key: loaded from the store, or created and stored on first use. */
class AdbKey(store: PreferenceAdbKeyStore, private val name: String) {
    private val privateKey: RSAPrivateCrtKey = try {
        val stored = store.load()
        if (stored != null) {
            KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(stored)) as RSAPrivateCrtKey
        } else {
            val generator = KeyPairGenerator.getInstance("RSA")
            generator.initialize(2048)
            (generator.generateKeyPair().private as RSAPrivateCrtKey).also { store.store(it.encoded) }
        }
    } catch (e: GeneralSecurityException) {
        throw AdbKeyException("can't load or create the adb key", e)
    }

    private val publicKey: PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(RSAPublicKeySpec(privateKey.modulus, privateKey.publicExponent))

    /** The public half as the service records it: Base64 of its X.509 encoding, then the name. */
    val publicKeyString: String
        get() = Base64.encodeToString(publicKey.encoded, Base64.NO_WRAP) + " " + name

    fun sign(data: ByteArray): ByteArray = Signature.getInstance("SHA256withRSA").run {
        initSign(privateKey)
        update(data)
        sign()
    }
}
