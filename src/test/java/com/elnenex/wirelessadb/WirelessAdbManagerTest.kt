/*
 * Tests WirelessAdbManager against an AdbDaemonStandIn that accepts 123456: registration and
 * connect-port discovery, a pairing that runs one shell command, the checks made on a code before
 * pairing, a wrong code, and pairing when only the pairing service is announced. Each test starts
 * from freshManager() and its own PairingEvents.
 */
package com.elnenex.wirelessadb

import android.content.Context
import com.elnenex.wirelessadb.event.PairResult
import com.elnenex.wirelessadb.event.PairingStatus
import device.standin.AdbDaemonStandIn
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WirelessAdbManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance per test, so each test gets its own device, closed in
     * tearDown.
     */
    private val device = AdbDaemonStandIn("123456")
    private val events = PairingEvents()
    private lateinit var manager: WirelessAdbManager

    @Before
    fun setUp() {
        manager = freshManager()
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(events)
        device.close()
    }

    private fun searchAndAnnounce(types: List<String> = listOf(AdbDaemonStandIn.PAIRING, AdbDaemonStandIn.CONNECT)) {
        manager.init(context, "1.0")
        manager.startPairingSearch()
        assertEquals("正在搜索配对服务", actionText(context))
        device.announce(context, types)
        idleMainLooper()
    }

    @Test
    fun initRegistersAndFindsTheConnectPort() {
        manager.init(context, "1.0")
        assertTrue(EventBus.getDefault().isRegistered(manager))
        assertSame(context.contentResolver, manager.getContentResolver())
        // Compared as a boxed Boolean; it is false before any announcement and true once the
        // posted callbacks have run.
        assertEquals(false, manager.isConnectPortFound())
        device.announce(context)
        idleMainLooper()
        assertEquals(true, manager.isConnectPortFound())
    }

    @Test
    fun pairsConnectsAndRunsTheCommand() {
        searchAndAnnounce()
        assertEquals("输入配对码", actionText(context))
        replyWithCode(context, "123456")
        val result = events.next() as PairResult
        assertEquals(0, result.code)
        assertEquals("OKAY", result.message)
        assertEquals("配对成功", actionText(context))
        assertEquals(1, device.commands.size)
        // The single command raises max_phantom_processes to Int.MAX_VALUE (2147483647).
        assertTrue(device.commands[0].contains("device_config put activity_manager max_phantom_processes 2147483647"))
    }

    @Test
    fun checksTheCodeBeforePairing() {
        manager.init(context, "1.0")
        manager.startPairingSearch()
        replyWithCode(context, "123456")
        // Before any announcement, a six-digit code yields a PairingStatus event rather than a
        // PairResult.
        assertEquals("没有检测到配对服务", (events.next() as PairingStatus).message)
        assertEquals("配对失败，没有检测到配对服务", actionText(context))

        device.announce(context)
        idleMainLooper()
        // A malformed code is rejected locally: only the tips line changes and the action text
        // stays what the announcement set.
        replyWithCode(context, "12345")
        assertEquals("配对失败\n请输入6位数配对码", tipsText(context))
        assertEquals("输入配对码", actionText(context))
        replyWithCode(context, "12a456")
        assertEquals("配对失败\n配对码只能包含数字", tipsText(context))
        // next() already took the earlier status event, so an empty queue means the malformed
        // codes produced none.
        assertTrue(events.received.isEmpty())
        assertTrue(device.commands.isEmpty())
    }

    @Test
    fun wrongCodeIsReported() {
        searchAndAnnounce()
        replyWithCode(context, "654321")
        assertEquals("配对码错误，请重新配对", (events.next() as PairingStatus).message)
        assertEquals("配对失败，配对码错误，请重新配对", actionText(context))
        // A wrong code gives exactly one status event and no PairResult after it.
        assertNull(events.received.poll())
    }

    @Test
    fun pairingWithoutAConnectPortReportsIt() {
        searchAndAnnounce(listOf(AdbDaemonStandIn.PAIRING))
        replyWithCode(context, "123456")
        val result = events.next() as PairResult
        // With no connect port announced, the result carries code -2 and the manager still reports
        // no port.
        assertEquals(-2, result.code)
        assertFalse(manager.isConnectPortFound()!!)
    }
}
