/*
 * Each PermissionType maps to the manifest permissions for the running API level, and the other
 * methods only consult that mapping. A caller checks isGranted and uses shouldShowRationale to
 * decide whether to explain. It then either requests through its own ActivityResultLauncher or
 * shows showPermissionDialog, whose Allow button leads back to the same request or to the app's
 * settings. The launcher's callback, owned by the caller, receives the outcome.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions the app asks for, by kind: the check, the rationale question, the request
 * and the dialog that explains it.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public enum PermissionType {
        IMAGE
    }

    private static String[] permissions(PermissionType type) {
        // From API 33, images need READ_MEDIA_IMAGES, while older releases use
        // READ_EXTERNAL_STORAGE; type is not consulted because IMAGE is the only kind.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static boolean isGranted(Context context, PermissionType type) {
        for (String permission : permissions(type)) {
            // Every permission of the kind must be granted; one missing permission gives false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRationale(Activity activity, PermissionType type) {
        for (String permission : permissions(type)) {
            // True as soon as any permission of the kind calls for an explanation.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(ActivityResultLauncher<String[]> launcher, PermissionType type) {
        // The caller must register the launcher before its component is started, as
        // ActivityResultLauncher requires.
        launcher.launch(permissions(type));
    }

    /**
     * Explains why the app needs the permission. Allow asks the system again the first time; once
     * the user has already been asked, the system may not show its prompt any more, so Allow opens
     * the app's settings instead.
     */
    public static void showPermissionDialog(final Activity activity, String appName, final boolean alreadyRequested,
                                            final PermissionType type, final ActivityResultLauncher<String[]> launcher) {
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage(appName + " needs access to your images to open and save your cards.")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (alreadyRequested) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    } else {
                        requestPermissions(launcher, type);
                    }
                })
                .show();
    }
}
