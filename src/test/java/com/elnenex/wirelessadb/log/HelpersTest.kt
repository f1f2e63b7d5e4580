/*
 * Robolectric tests for the helper objects: SettingsHelper's notification, wireless-debugging and
 * developer-options checks and the screens it opens; PermissionHelper's request flow and
 * callbacks; IntentUtils' package check, sharing and app-settings intent; and LogUtils writing to
 * both logcat and a log file. Each test drives a helper and inspects what the shadows recorded.
 */
package com.elnenex.wirelessadb.log

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import com.elnenex.wirelessadb.freshManager
import com.elnenex.wirelessadb.ui.PairingNotification
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun settingsChecksAndScreens() {
        // The settings checks take no context, so a fresh manager is initialised first and
        // setupAndSearch sets up the pairing notification.
        freshManager().init(context, "1.0")
        PairingNotification(context).setupAndSearch()
        assertTrue(SettingsHelper.isPairingNotificationEnabled())
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.deleteNotificationChannel("x8zs_wd_pair")
        // Recreating the channel with IMPORTANCE_NONE makes the check report pairing notifications
        // as disabled.
        manager.createNotificationChannel(NotificationChannel("x8zs_wd_pair", "pairing", NotificationManager.IMPORTANCE_NONE))
        assertFalse(SettingsHelper.isPairingNotificationEnabled())

        // adb_wifi_enabled is unset here, which counts as off; 1 counts as on.
        assertFalse(SettingsHelper.isWifiDebuggingEnabled())
        Settings.Global.putInt(context.contentResolver, "adb_wifi_enabled", 1)
        assertTrue(SettingsHelper.isWifiDebuggingEnabled())
        Settings.Global.putInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        assertTrue(SettingsHelper.isDevelopmentSettingsEnabled())
        Settings.Global.putInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        assertFalse(SettingsHelper.isDevelopmentSettingsEnabled())

        SettingsHelper.openSettings(activity)
        SettingsHelper.openDevelopmentSettings(activity)
        SettingsHelper.openNotificationSettings(activity)
        SettingsHelper.openWifiSettings(activity)
        // nextStartedActivity hands out the latest intent first and null when none remain, so the
        // list is reversed into call order.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(Settings.ACTION_SETTINGS, "android.settings.APPLICATION_DEVELOPMENT_SETTINGS",
            Settings.ACTION_APP_NOTIFICATION_SETTINGS, Settings.ACTION_WIFI_SETTINGS), started.map { it.action })
        // The notification-settings intent names this app via EXTRA_APP_PACKAGE.
        assertEquals(activity.packageName, started[2].getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun permissionRequestFlow() {
        // A helper asked for CAMERA fails at construction with a RuntimeException.
        assertThrows(RuntimeException::class.java) { PermissionHelper(activity, arrayOf(Manifest.permission.CAMERA), 1) }

        val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val calls = mutableListOf<String>()
        val callback = object : PermissionHelper.PermissionCallback {
            override fun onGranted() { calls += "granted" }
            override fun onFinished() { calls += "finished" }
            override fun onPermanentDenied() { calls += "permanent" }
            override fun onDenied(permissions: Array<String>) { calls += "denied " + permissions.joinToString() }
        }
        val helper = PermissionHelper(activity, permissions, 7)
        shadowOf(context).grantPermissions(*permissions)
        // With every permission already granted, requestPermissions calls onGranted alone.
        helper.requestPermissions(callback)
        assertEquals(listOf("granted"), calls)

        calls.clear()
        shadowOf(context).denyPermissions(*permissions)
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(permissions[0], true)
        helper.requestPermissions(callback)
        // Denied permissions are requested from the activity in the order given.
        assertEquals(permissions.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // A result for request code 8 doesn't match the helper's code 7 and triggers no callback.
        helper.onRequestPermissionsResult(8, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(emptyList<String>(), calls)
        helper.onRequestPermissionsResult(7, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        // Only the denied permission reaches onDenied, followed by onFinished; the granted one is
        // left out.
        assertEquals(listOf("denied " + permissions[0], "finished"), calls)

        calls.clear()
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(permissions[0], false)
        helper.requestPermissions(callback)
        // Denied with no rationale to show counts as permanent: onPermanentDenied is the only
        // callback.
        helper.onRequestPermissionsResult(7, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("permanent"), calls)
    }

    @Test
    fun packageCheckSettingsAndSharing() {
        assertTrue(IntentUtils.isPackageInstalled(context, context.packageName))
        assertFalse(IntentUtils.isPackageInstalled(context, "com.example.absent"))

        // The path becomes a content URI under the app's FileProvider authority, and the intent
        // targets the given package, which is installed.
        assertTrue(IntentUtils.shareFile(context, "/sdcard/x8wdlog.txt", "text/plain", context.packageName))
        val shared = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        val uri = shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.elnenex.wirelessadb.fileprovider", uri.authority)
        assertEquals(context.packageName, shared.`package`)
        IntentUtils.shareFile(context, "/sdcard/x8wdlog.txt", "text/plain", "com.example.absent")
        // For a package that isn't installed, the intent goes out with no package set.
        assertNull(shadowOf(context).nextStartedActivity.`package`)

        IntentUtils.shareContent(context, "hello", null, "text/plain", null)
        val text = shadowOf(context).nextStartedActivity
        assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT))
        // With null for the remaining arguments, only the text extra is set and no stream is
        // attached.
        assertFalse(text.hasExtra(Intent.EXTRA_STREAM))

        IntentUtils.openAppSettings(activity, 3)
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.action)
        assertEquals("package:" + activity.packageName, settings.intent.dataString)
        assertEquals(3, settings.requestCode)
        // Started for a result from the activity, with request code 3 and without
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, settings.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun logsToLogcatAndTheFile() {
        val file = File("/sdcard/x8wdlog.txt")
        // java.io.File reads the real file system, where earlier runs may have left lines, so only
        // lines after the current count are checked.
        val before = if (file.exists()) file.readLines().size else 0
        LogUtils.logDebug("HelpersTest", "debug line")
        LogUtils.logError("HelpersTest", "error line")
        // An empty message is dropped: neither logcat nor the file gets a third entry.
        LogUtils.logError("HelpersTest", "")
        assertEquals(listOf(Log.DEBUG to "debug line", Log.ERROR to "error line"),
            ShadowLog.getLogsForTag("HelpersTest").map { it.type to it.msg })
        // Lines from other tags are filtered out by their tag marker.
        val lines = file.readLines().drop(before).filter { "/HelpersTest: " in it }
        assertEquals(2, lines.size)
        // Each line ends with the level letter, tag and message; whatever precedes them isn't
        // checked.
        assertTrue(lines[0].endsWith(" D/HelpersTest: debug line"))
        assertTrue(lines[1].endsWith(" E/HelpersTest: error line"))
    }
}
