/*
 * Helpers that build and launch system intents: checking whether a package is installed, opening
 * this app's details screen in system settings, and sharing a file and/or text through
 * `ACTION_SEND`. `shareFile` delegates to `shareContent` with no text. `shareContent` sends the
 * share to a given app only when `isPackageInstalled` confirms that app exists; otherwise the
 * system resolves any handler. Launch failures are caught, so callers get false or a printed stack
 * trace instead of an exception.
 */
package com.elnenex.wirelessadb.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class IntentUtils {

    public static boolean isPackageInstalled(Context context, String pkgname) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // `getPackageInfo` throws when the package is absent, and any throwable here is
            // reported as not installed.
            packageManager.getPackageInfo(pkgname, 0);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static void openAppSettings(Activity context, int reqcode) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // The settings screen's result comes back to the activity's `onActivityResult` under
            // `reqcode`.
            context.startActivityForResult(intent, reqcode);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static boolean shareFile(Context context, String file, String type, String pkgname) {
        return shareContent(context, "", file, type, pkgname);
    }

    public static boolean shareContent(Context context, String content, String file, String type,
            String pkgname) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(file)) {
            File f = new File(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(
                        context.getApplicationContext(),
                        context.getPackageName() + ".fileprovider", f);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            }
        }
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        intent.setType(type);
        // `NEW_TASK` lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // An empty or uninstalled package name leaves the intent untargeted, so any app that
        // accepts the type can handle it.
        if (!TextUtils.isEmpty(pkgname) && isPackageInstalled(context, pkgname)) {
            intent.setPackage(pkgname);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
}
