package com.lenovo.lsf.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

/**
 * Packages as the push part sees them: the push engine, which serves the message actions, and the
 * installed apps' versions.
 */
public class PackageUtil {

    /** The push engine app. */
    public static final String PUSH_ENGINE = "com.lenovo.leos.pushengine";

    private PackageUtil() {
    }

    /** An intent for the push engine's service; it is bound to the engine's package. */
    public static Intent createServiceIntent(Context context, String action) {
        return new Intent(action).setPackage(PUSH_ENGINE);
    }

    /** The engine itself reports no app info of its own. */
    public static boolean isIgnoredPackage(String pkg) {
        return PUSH_ENGINE.equals(pkg);
    }

    private static PackageInfo info(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context, String pkg) {
        PackageInfo info = info(context, pkg);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context, String pkg) {
        PackageInfo info = info(context, pkg);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The SDK runs inside the game: each game reports for itself. */
    public static boolean isStandalone() {
        return true;
    }

    public static boolean isPushApk(String pkg) {
        return PUSH_ENGINE.equals(pkg);
    }

    public static boolean isSusMode() {
        return false;
    }
}
