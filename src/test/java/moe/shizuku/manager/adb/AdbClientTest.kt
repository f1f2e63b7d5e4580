/*
 * Discovers AdbDaemonStandIn's connect port through AdbMdns, then checks that connecting with a
 * key that was never paired, and pairing against a closed port, both end in ConnectException.
 */
package moe.shizuku.manager.adb

import androidx.lifecycle.MutableLiveData
import com.elnenex.wirelessadb.idleMainLooper
import device.standin.AdbDaemonStandIn
import java.net.ConnectException
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdbClientTest {
    @Test
    fun refusesUnpairedKeysAndClosedPorts() {
        val context = RuntimeEnvironment.getApplication()
        val device = AdbDaemonStandIn("123456")
        val connectPort = MutableLiveData<Int>()
        // AdbMdns puts the discovered port into connectPort, which is read below once the main
        // looper has run.
        AdbMdns(context, AdbDaemonStandIn.CONNECT, connectPort).start()
        device.announce(context)
        idleMainLooper()
        val key = AdbKey(PreferenceAdbKeyStore(context.getSharedPreferences("adb_test", 0)), "test")

        // The device refuses the unpaired key's signature, so connect() closes its socket and
        // throws.
        val refused = assertThrows(ConnectException::class.java) { AdbClient("127.0.0.1", connectPort.value!!, key).connect() }
        assertTrue(refused.message!!.contains("Connection refused"))
        device.close()
        // Nothing listens on port 1, and it lies below the range a client socket takes its own port from.
        assertThrows(ConnectException::class.java) { AdbPairingClient("127.0.0.1", 1, "123456", key).start() }
    }
}
