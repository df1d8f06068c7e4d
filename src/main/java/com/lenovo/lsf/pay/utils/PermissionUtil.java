package com.lenovo.lsf.pay.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Runtime permissions.
 */
public class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * Asks for the permission when it is not granted. It shows no tips of its own, so it returns
     * false and the caller may show its rationale.
     */
    public static boolean showPermissionDenyTips(Activity activity, String permission, int requestCode) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[] {permission}, requestCode);
        }
        return false;
    }
}
