/*
 * Replacement for the outside adb client library that no registry serves: pairing and connecting
 * to the wireless-debugging service, written small from the callers in WirelessAdbManager. The
 * real service's TLS and SPAKE2 are not rebuilt; the wire format is the small one that the device
 * stand-in in stubs/test speaks: DataOutputStream UTF strings and booleans.
 */
package moe.shizuku.manager.adb

import android.util.Base64
import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.ConnectException
import java.net.Socket
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Thrown when the service rejects the pairing code. */
class AdbInvalidPairingCodeException(message: String) : Exception(message)

/** Pairs with the service: sends the public key with an HMAC of it keyed by the pairing code. */
class AdbPairingClient(
    private val host: String,
    private val port: Int,
    private val pairingCode: String,
    private val key: AdbKey,
) {
    fun start(): Boolean = Socket(host, port).use { socket ->
        val output = DataOutputStream(socket.getOutputStream())
        val publicKey = key.publicKeyString
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(pairingCode.toByteArray(), "HmacSHA256"))
        output.writeUTF(publicKey)
        output.writeUTF(Base64.encodeToString(mac.doFinal(publicKey.toByteArray()), Base64.NO_WRAP))
        output.flush()
        if (!DataInputStream(socket.getInputStream()).readBoolean()) {
            throw AdbInvalidPairingCodeException("pairing code rejected")
        }
        true
    }
}

/** A connection that authenticates by signing the service's nonce and then runs shell commands. */
class AdbClient(
    private val host: String,
    private val port: Int,
    private val key: AdbKey,
) : Closeable {
    private var socket: Socket? = null
    private lateinit var input: DataInputStream
    private lateinit var output: DataOutputStream

    fun connect() {
        val connected = Socket(host, port)
        socket = connected
        input = DataInputStream(connected.getInputStream())
        output = DataOutputStream(connected.getOutputStream())
        val nonce = Base64.decode(input.readUTF(), Base64.NO_WRAP)
        output.writeUTF(key.publicKeyString)
        output.writeUTF(Base64.encodeToString(key.sign(nonce), Base64.NO_WRAP))
        output.flush()
        if (!input.readBoolean()) {
            close()
            throw ConnectException("Connection refused: key not paired")
        }
    }

    /** Runs the command and hands its output to the listener. */
    fun shellCommand(command: String, listener: (String) -> Unit) {
        output.writeUTF(command)
        output.flush()
        listener(input.readUTF())
    }

    override fun close() {
        socket?.close()
    }
}
