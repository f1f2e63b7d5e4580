/*
 * Drives one pairing notification, id 1314, through its stages: searching, input request, in
 * progress, failure and success. Each show method builds a fresh notification with one action and
 * posts it under the same id, so it replaces the previous stage. That action is either a plain
 * text label or an inline reply routed to WirelessAdbPairCodeService. setupAndSearch should run
 * first so the channel exists. The RemoteViews from the latest build are kept so that updateTips
 * can show or hide the failure tips before posting.
 */
package com.elnenex.wirelessadb.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import app.ui.ids.ColorIds
import app.ui.ids.IconIds
import app.ui.ids.LayoutIds
import app.ui.ids.ViewIds
import com.elnenex.wirelessadb.service.WirelessAdbPairCodeService

class PairingNotification(
    private val context: Context,
) {
    private var notification: Notification? = null
    /**
     * Both fields hold the latest built notification and its custom view, and every
     * buildNotification call replaces them.
     */
    private var remoteViews: RemoteViews? = null

    private fun cancelNotification() {
        val notificationManager = NotificationManagerCompat.from(context)
        // Uses the same id as postNotification, so this removes whichever stage is showing.
        notificationManager.cancel(1314)
    }

    /**
     * Needs Q because setAllowBubbles on a channel exists only from that API level.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun createChannel() {
        val channel = NotificationChannel(
            "x8zs_wd_pair",
            "无线调试配对",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        // With no sound and no badge, stage updates under this channel make no noise.
        channel.setSound(null, null)
        channel.setShowBadge(false)
        channel.setAllowBubbles(false)
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(channel)
    }

    private fun buildNotification(action: NotificationCompat.Action): Notification {
        // Each build replaces remoteViews, so a tips change reaches the posted layout only when it
        // is made after the build, as showPairingFailed and showPairingFailedWithInput do.
        remoteViews = RemoteViews(context.packageName, LayoutIds.notificationPairing)
        notification = NotificationCompat.Builder(context, "x8zs_wd_pair")
            .setColor(context.getColor(ColorIds.notificationColor))
            .setSmallIcon(IconIds.icPairing)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setContentTitle("无线调试配对")
            .setCustomBigContentView(remoteViews)
            .addAction(action).build()
        return notification!!
    }

    private fun postNotification(notification: Notification) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(1314, notification)
    }

    private fun buildReplyAction(): NotificationCompat.Action {
        // From Android 12 (S) a PendingIntent must declare its mutability. It is mutable because
        // the system writes the RemoteInput text into the intent on reply.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 1 with FLAG_UPDATE_CURRENT makes every reply action share and refresh the
        // same PendingIntent.
        val pendingIntent = PendingIntent.getService(
            context,
            1,
            WirelessAdbPairCodeService.replyIntent(context),
            flags,
        )
        val replyLabel = "输入配对码"
        // This result key must match the key WirelessAdbPairCodeService reads from the reply
        // results.
        val remoteInput = RemoteInput.Builder("paring_code")
            .setLabel("配对码")
            .build()
        return NotificationCompat.Action.Builder(null, replyLabel, pendingIntent)
            .addRemoteInput(remoteInput)
            .build()
    }

    private fun buildTextAction(text: String): NotificationCompat.Action {
        // With no PendingIntent, the action acts only as a status label and launches nothing.
        return NotificationCompat.Action.Builder(null, text, null).build()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun setupAndSearch() {
        createChannel()
        showSearching()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun dismiss() {
        cancelNotification()
    }

    fun showPairingFailed(tips: String) {
        // The failure text plus tips goes into the action button, and the tips view on the fresh
        // layout is hidden.
        updateTips(null, buildNotification(action = buildTextAction("配对失败，$tips")))
    }

    fun showSearching() {
        postNotification(buildNotification(action = buildTextAction("正在搜索配对服务")))
    }

    fun showPairingInProgress() {
        updateTips(null, null)
        postNotification(buildNotification(action = buildTextAction("配对中...")))
    }

    fun showPairingFailedWithInput(tips: String) {
        // Puts the tips into the custom view and offers the reply action again so a new code can
        // be entered.
        updateTips(tips, buildNotification(action = buildReplyAction()))
    }

    fun showInputRequest() {
        postNotification(buildNotification(action = buildReplyAction()))
    }

    /**
     * Null tips hides the tips view. Otherwise the view is shown with a fixed failure heading on
     * its own line above the tips. It edits the current remoteViews, so callers build first. A
     * null notification changes the views without posting anything.
     */
    private fun updateTips(tips: String?, notification: Notification?) {
        if (tips == null) {
            remoteViews?.setViewVisibility(ViewIds.tipsText, View.GONE)
        } else {
            remoteViews?.setViewVisibility(ViewIds.tipsText, View.VISIBLE)
            remoteViews?.setTextViewText(ViewIds.tipsText, "配对失败\n${tips}")
        }
        if (notification != null) {
            postNotification(notification)
        }
    }

    fun showPairingSuccess() {
        postNotification(buildNotification(action = buildTextAction("配对成功")))
    }

}
