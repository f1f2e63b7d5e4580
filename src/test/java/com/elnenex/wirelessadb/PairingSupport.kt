/*
 * Shared helpers for the Robolectric pairing tests: resetting the WirelessAdbManager singleton,
 * running the main looper, collecting EventBus events, reading the posted pairing notification,
 * and replying to it through WirelessAdbPairCodeService as the system would.
 */
package com.elnenex.wirelessadb

import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.ids.ViewIds
import com.elnenex.wirelessadb.event.PairResult
import com.elnenex.wirelessadb.event.PairingStatus
import com.elnenex.wirelessadb.service.WirelessAdbPairCodeService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The manager and EventBus outlive a Robolectric test, so each test starts from a new manager. */
fun freshManager(): WirelessAdbManager {
    // Reads the private static instance by reflection; the old manager is unregistered so it stops
    // receiving events, then the field is cleared so getInstance builds a new one.
    val field = WirelessAdbManager::class.java.getDeclaredField("instance")
    field.isAccessible = true
    (field.get(null) as WirelessAdbManager?)?.let {
        if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it)
    }
    field.set(null, null)
    return WirelessAdbManager.getInstance()
}

fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

/** Collects the PairResult and PairingStatus events that EventBus delivers. */
class PairingEvents {
    // A blocking queue, so next() can wait for events posted on other threads.
    val received = LinkedBlockingQueue<Any>()

    @Subscribe
    fun onResult(result: PairResult) {
        received += result
    }

    @Subscribe
    fun onStatus(status: PairingStatus) {
        received += status
    }

    // Waits up to 30 seconds, then fails with an AssertionError instead of returning null.
    fun next(): Any = received.poll(30, TimeUnit.SECONDS) ?: throw AssertionError("no event")
}

fun pairingNotification(context: Context): Notification? =
    shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(1314)

fun actionText(context: Context): String = pairingNotification(context)!!.actions[0].title.toString()

/** The tips line of the notification's layout, or null while it is hidden. */
fun tipsText(context: Context): String? {
    // The big content view is applied into a throwaway FrameLayout to get real views to query.
    val tips = pairingNotification(context)!!.bigContentView.apply(context, FrameLayout(context))
        .findViewById<TextView>(ViewIds.tipsText)
    return if (tips.visibility == View.VISIBLE) tips.text.toString() else null
}

/** Answers the notification the way Android does: a reply intent carrying RemoteInput results. */
fun replyWithCode(context: Context, code: String) {
    val intent = WirelessAdbPairCodeService.replyIntent(context)
    val results = Bundle()
    results.putCharSequence("paring_code", code)
    // The same key names the bundle entry and the RemoteInput, since addResultsToIntent copies
    // only results whose key matches a RemoteInput.
    RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("paring_code").build()), intent, results)
    // Runs onCreate and then onStartCommand with flags 0 and start id 1 on the calling thread, so
    // the reply has been handed over before this returns.
    Robolectric.buildService(WirelessAdbPairCodeService::class.java, intent).create().startCommand(0, 1)
}
