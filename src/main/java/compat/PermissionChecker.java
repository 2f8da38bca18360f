package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for one permission.
 */
public final class PermissionChecker {
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
