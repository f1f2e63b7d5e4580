/*
 * Stand-in for the phone's wireless-debugging daemon, a device that is not rebuilt here. On
 * 127.0.0.1 only: a pairing service that accepts the one code it is given and remembers the public
 * key paired with it, and a connect service that accepts only paired keys, records each shell
 * command it receives and answers with empty output. It announces both to the host's NsdManager
 * through Robolectric's ShadowNsdManager. The daemon's TLS and SPAKE2 are not rebuilt: it speaks the
 * small wire format of the replacement in stubs/java/moe/shizuku/manager/adb.
 */
package device.standin

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread
import org.robolectric.Shadows.shadowOf

class AdbDaemonStandIn(private val pairingCode: String) : Closeable {
    /** Each shell command received over an authenticated connection, in order. */
    val commands: MutableList<String> = CopyOnWriteArrayList()
    /**
     * Kept only in memory for this object's lifetime, whereas adbd writes paired keys to the
     * device's storage so they survive restarts.
     */
    private val pairedKeys = CopyOnWriteArraySet<String>()
    private val loopback = InetAddress.getByName("127.0.0.1")
    private val pairingServer = ServerSocket(0, 50, loopback)
    private val connectServer = ServerSocket(0, 50, loopback)

    init {
        serve(pairingServer, ::pair)
        serve(connectServer, ::connect)
    }

    private fun serve(server: ServerSocket, handler: (DataInputStream, DataOutputStream) -> Unit) {
        thread(isDaemon = true) {
            while (true) {
                val socket = try {
                    server.accept()
                } catch (e: IOException) {
                    break
                }
                thread(isDaemon = true) {
                    socket.use {
                        try {
                            handler(DataInputStream(it.getInputStream()), DataOutputStream(it.getOutputStream()))
                        } catch (e: IOException) {
                            // The client closed the connection.
                        }
                    }
                }
            }
        }
    }

    private fun pair(input: DataInputStream, output: DataOutputStream) {
        val publicKey = input.readUTF()
        val proof = Base64.getDecoder().decode(input.readUTF())
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(pairingCode.toByteArray(), "HmacSHA256"))
        val accepted = MessageDigest.isEqual(proof, mac.doFinal(publicKey.toByteArray()))
        if (accepted) {
            pairedKeys += publicKey.substringBefore(' ')
        }
        output.writeBoolean(accepted)
        output.flush()
    }

    private fun connect(input: DataInputStream, output: DataOutputStream) {
        val nonce = ByteArray(32).also { SecureRandom().nextBytes(it) }
        output.writeUTF(Base64.getEncoder().encodeToString(nonce))
        output.flush()
        val publicKey = input.readUTF().substringBefore(' ')
        val signature = Base64.getDecoder().decode(input.readUTF())
        val accepted = publicKey in pairedKeys && Signature.getInstance("SHA256withRSA").run {
            // Reads the key as base64 X.509 DER, whereas adb's public key text is base64 of its
            // own RSA key layout followed by a space and a user@host name.
            initVerify(KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))))
            update(nonce)
            verify(signature)
        }
        output.writeBoolean(accepted)
        output.flush()
        while (accepted) {
            commands += input.readUTF()
            output.writeUTF("")
            output.flush()
        }
    }

    /** Announces the given services to each discovery of their type that the context's NsdManager runs. */
    fun announce(context: Context, types: List<String> = listOf(PAIRING, CONNECT)) {
        val nsd = shadowOf(context.getSystemService(NsdManager::class.java))
        for (type in types) {
            for (discovery in nsd.getDiscoveryListeners(type).orEmpty()) {
                val info = NsdServiceInfo()
                info.serviceName = "adb-stand-in"
                info.serviceType = type
                discovery.onServiceFound(info)
                info.host = loopback
                info.port = if (type == PAIRING) pairingServer.localPort else connectServer.localPort
                nsd.getResolveListeners(info).orEmpty().forEach { it.onServiceResolved(info) }
            }
        }
    }

    override fun close() {
        pairingServer.close()
        connectServer.close()
    }

    companion object {
        const val PAIRING = "_adb-tls-pairing._tcp"
        const val CONNECT = "_adb-tls-connect._tcp"
    }
}
