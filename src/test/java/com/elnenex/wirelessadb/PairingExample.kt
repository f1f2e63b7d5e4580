/*
 * Drives one pairing session against AdbDaemonStandIn and prints the notification's action text
 * and tips after each step, plus the event that each six-digit reply produces.
 */
package com.elnenex.wirelessadb

import com.elnenex.wirelessadb.event.PairResult
import com.elnenex.wirelessadb.event.PairingStatus
import device.standin.AdbDaemonStandIn
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's example, the host's part of pairing under Robolectric:
 * mvn -q test -Dtest=PairingExample
 * The device stand-in takes the code 246810; the notification is answered with a 5-digit code,
 * a wrong code and then the right one.
 */
@RunWith(RobolectricTestRunner::class)
class PairingExample {
    private val context = RuntimeEnvironment.getApplication()
    private val events = PairingEvents()

    private fun printNotification() {
        // Newlines in the tips are flattened so each notification prints on one line; without tips
        // nothing extra is printed.
        val tips = tipsText(context)?.let { "  [" + it.replace('\n', ' ') + "]" } ?: ""
        println("notification: " + actionText(context) + tips)
    }

    private fun printNextEvent() {
        when (val event = events.next()) {
            is PairResult -> println("PairResult: ${event.code} ${event.message}")
            is PairingStatus -> println("PairingStatus: ${event.message}")
        }
    }

    @Test
    fun pair() {
        val device = AdbDaemonStandIn("246810")
        // Registered before init and the search, so events they cause reach the queue.
        EventBus.getDefault().register(events)
        val manager = WirelessAdbManager.getInstance()
        manager.init(context, "example")
        manager.startPairingSearch()
        printNotification()
        device.announce(context)
        // Runs the tasks the announcement posted to the main looper, so the next print reflects
        // it.
        idleMainLooper()
        printNotification()

        for (code in listOf("24681", "135790", "246810")) {
            println("reply: $code")
            replyWithCode(context, code)
            printNotification()
            // Only six-digit codes produce an event; the five-digit one fails the local length
            // check and would leave next() waiting its full 30 seconds.
            if (code.length == 6) {
                printNextEvent()
                printNotification()
            }
        }
        println("stand-in recorded: " + device.commands)
        // EventBus's default instance outlives the test, so the collector is removed.
        EventBus.getDefault().unregister(events)
        device.close()
    }
}
