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
        OooOOO0(context, AdbDaemonStandIn.CONNECT, connectPort).OooOO0o()
        device.announce(context)
        idleMainLooper()
        val key = OooO0o(Oooo000(context.getSharedPreferences("adb_test", 0)), "test")

        val refused = assertThrows(ConnectException::class.java) { OooO00o("127.0.0.1", connectPort.value!!, key).OooO00o() }
        assertTrue(refused.message!!.contains("Connection refused"))
        device.close()
        // Nothing listens on port 1, and it lies below the range a client socket takes its own port from.
        assertThrows(ConnectException::class.java) { OooOOOO("127.0.0.1", 1, "123456", key).OooO0o() }
    }
}
