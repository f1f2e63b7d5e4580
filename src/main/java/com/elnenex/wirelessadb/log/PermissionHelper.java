/*
 * Runs the Android runtime-permission request flow for a fixed list of permissions. The
 * constructor stores the activity, the permissions and the request code, and throws if any
 * permission is missing from the manifest. `requestPermissions` stores the callback, then either
 * reports success at once or asks the system for only the permissions not yet granted. It records
 * beforehand whether a rationale was due. The host must forward its own
 * `onRequestPermissionsResult` here. That method compares the request code and calls `onGranted`,
 * `onDenied` followed by `onFinished`, or `onPermanentDenied`.
 */
package com.elnenex.wirelessadb.log;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private Activity activity;
    private Fragment fragment;
    private String[] permissions;
    /**
     * Static, so every instance shares one code and each new instance overwrites it; results are
     * matched against the most recently constructed helper's code.
     */
    private static int requestCode;
    /**
     * Set just before the system request, because the user's answer changes what
     * `shouldShowRationale` returns afterwards.
     */
    private boolean rationaleRequested;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        PermissionHelper.requestCode = requestCode;

        // Checks happen in permission order and throw for the first undeclared one, before any
        // request can be made.
        checkManifestDeclared();
    }

    private void checkManifestDeclared() {
        for (String permission : permissions) {
            if (!isPermissionDeclared(permission)) {
                throw new RuntimeException("Permission (" + permission + ") Not Declared in manifest");
            }
        }
    }

    /**
     * Keeps only the permissions that are not yet granted, preserving their order; if all are
     * granted, the array is empty.
     */
    private String[] getDeniedPermissions(final String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    private <T extends Context> T getContext() {
        // The unchecked cast lets callers receive whatever Context subtype they assign to.
        return activity != null ? (T) activity : (T) fragment.getContext();
    }

    /**
     * Returns true as soon as any one permission has a rationale due; the rest are not checked.
     */
    private boolean shouldShowRationale(final String[] permissions) {
        boolean showRationale = false;

        for (String permission : permissions) {
            if (activity != null ? ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) : fragment.shouldShowRequestPermissionRationale(permission)) {
                showRationale = true;
                break;
            }
        }

        return showRationale;
    }

    /**
     * Returns true for an empty array, since no permission is missing.
     */
    public boolean hasPermissions(final String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionHelper.requestCode) {
            int i = 0;
            boolean permissionDenied = false;
            List<String> deniedPermissions = new ArrayList<>();

            // `grantResults` runs parallel to `permissions`, so the counter `i` picks the name
            // that belongs to each result.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true;
                    deniedPermissions.add(permissions[i]);
                }

                i++;
            }

            if (permissionDenied) {
                // Example: on a first request, no rationale is due before asking, and after one
                // denial it is due, so `onDenied` runs. On a later request a rationale is due
                // beforehand, so `onDenied` runs again. Once the user blocks further prompts, no
                // rationale is due either before or after, and `onPermanentDenied` runs instead.
                boolean permissionShowRationale = this.shouldShowRationale(permissions);

                if (rationaleRequested || permissionShowRationale) {
                    Log.i("PermissionHelper", "PERMISSION: Permission Denied");

                    if (!deniedPermissions.isEmpty() && callback != null) {
                        callback.onDenied(deniedPermissions.toArray(new String[deniedPermissions.size()]));
                    }

                    if (callback != null) {
                        callback.onFinished();
                    }
                } else {
                    Log.d("PermissionHelper", "PERMISSION: Permission Denied By System");

                    if (callback != null) {
                        callback.onPermanentDenied();
                    }
                }
            } else {
                Log.i("PermissionHelper", "PERMISSION: Permission Granted");

                if (callback != null) {
                    callback.onGranted();
                }
            }
        }
    }

    /**
     * Looks for an exact string match in the app's requested-permission list. Any exception during
     * the lookup counts as not declared.
     */
    public boolean isPermissionDeclared(String permission) {
        try {
            PackageManager packageManager;
            String packageName;

            if (activity != null) {
                packageManager = activity.getPackageManager();
                packageName = activity.getPackageName();
            } else {
                Activity fActivity = fragment.getActivity();

                packageManager = fActivity.getPackageManager();
                packageName = fActivity.getPackageName();
            }

            // `GET_PERMISSIONS` is needed for `requestedPermissions` to be filled in; without it
            // the field is null.
            String[] declaredPermissions = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;

            if (declaredPermissions != null) {
                for (String p : declaredPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void requestPermissions(PermissionCallback callback) {
        this.callback = callback;

        if (!hasPermissions(permissions)) {
            // Captured before asking, because afterwards the value reflects the user's new answer
            // and is checked again in `onRequestPermissionsResult`.
            rationaleRequested = shouldShowRationale(permissions);

            if (activity != null) {
                // Only missing permissions are requested, so the result arrays cover just those.
                ActivityCompat.requestPermissions(activity, getDeniedPermissions(permissions), requestCode);
            } else {
                fragment.requestPermissions(getDeniedPermissions(permissions), requestCode);
            }
        } else {
            Log.i("PermissionHelper", "PERMISSION: Permission Granted");

            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * Receives the outcome of one request. `onFinished` is only called after an ordinary denial,
     * and `onDenied` receives the names that were refused.
     */
    public interface PermissionCallback {
        void onGranted();

        void onFinished();

        void onPermanentDenied();

        void onDenied(String[] permissions);
    }

}
