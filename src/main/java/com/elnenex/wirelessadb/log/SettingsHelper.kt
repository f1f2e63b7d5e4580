/*
 * Static helpers that read Android settings and open system settings screens. The checks get a
 * Context or ContentResolver from the WirelessAdbManager singleton. The notification check reports
 * false when that context is null, and the settings reads report false on any thrown error. Each
 * opener starts a settings intent from the given Activity and swallows exceptions, so a screen
 * that cannot open leaves the user where they are.
 */
package com.elnenex.wirelessadb.log

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import com.elnenex.wirelessadb.WirelessAdbManager

class SettingsHelper {
    companion object {
        fun isPairingNotificationEnabled(): Boolean {
            val context = WirelessAdbManager.getInstance().context
            if (context != null) {
                val manager = context.getSystemService(NotificationManager::class.java)
                val channel = manager.getNotificationChannel("x8zs_wd_pair")
                // This is true only if app notifications are on and the pairing channel, the same
                // id PairingNotification creates, is not muted. A channel that does not exist yet
                // gives null importance, which differs from IMPORTANCE_NONE, so it counts as
                // enabled.
                return manager.areNotificationsEnabled() && channel?.importance != NotificationManager.IMPORTANCE_NONE
            }
            return false
        }

        fun isWifiDebuggingEnabled() =
            try {
                // A missing key falls back to 0 and reads as off. Only the exact value 1 counts as
                // on, so 2 would also read as off.
                Settings.Global.getInt(WirelessAdbManager.getInstance().getContentResolver(), "adb_wifi_enabled", 0) == 1
            } catch (e: Throwable) {
                false
            }

        fun isDevelopmentSettingsEnabled() =
            try {
                Settings.Global.getInt(WirelessAdbManager.getInstance().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
            } catch (e: Throwable) {
                false
            }

        fun openSettings(activity: Activity) {
            try {
                val intent = Intent(Settings.ACTION_SETTINGS)
                activity.startActivity(intent)
            } catch (_: Exception) {
                // ignore
            }
        }


        fun openDevelopmentSettings(activity: Activity) {
            try {
                // Only this first attempt sets FLAG_ACTIVITY_NEW_TASK.
                val intent = Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS").apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(intent)
                // Returning here skips the fallback once the action-based launch succeeds.
                return
            } catch (_: Exception) {
                // ignore
            }
            // If the action launch threw, this fallback names the settings app's development
            // screen by explicit component.
            try {
                val intent = Intent().apply {
                    component = ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings")
                }
                activity.startActivity(intent)
            } catch (_: Exception) {
                // ignore
            }
        }

        fun openNotificationSettings(activity: Activity) {
            try {
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                // Passes this app's package so the screen opens on this app's own notification
                // settings.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                activity.startActivity(intent)
            } catch (_: Exception) {
                // ignore
            }
        }

        fun openWifiSettings(activity: Activity) {
            try {
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                activity.startActivity(intent)
            } catch (_: Exception) {
                // ignore
            }
        }

    }
}
