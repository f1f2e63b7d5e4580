/*
 * Receives the inline reply typed into the pairing notification and forwards the text as a
 * PairingCode event on the default EventBus. replyIntent builds the action-tagged Intent that the
 * notification's PendingIntent targets. onStartCommand acts only on that action when RemoteInput
 * results hold text under the key the notification registers, and it ignores anything else.
 */
package com.elnenex.wirelessadb.service

import android.app.RemoteInput
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.elnenex.wirelessadb.event.PairingCode
import org.greenrobot.eventbus.EventBus

class WirelessAdbPairCodeService : Service() {
    companion object {
        fun replyIntent(context: Context): Intent {
            return Intent(context, WirelessAdbPairCodeService::class.java)
                .setAction("reply")
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            if (it.action == "reply") {
                val code = RemoteInput.getResultsFromIntent(intent)
                    ?.getCharSequence("paring_code")
                code?.let {
                    EventBus.getDefault().post(PairingCode(code.toString()))
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
