/*
 * The device helpers forward unchanged to the pay SDK's ToolUtils. The plugin helpers all go
 * through plugin, which looks up PackageInfo for PluginConfig's package name and turns any lookup
 * failure into null. With no plugin, the version code reads 0, the version name reads empty and
 * isPluginInstall is false. isBaseVersion compares the installed version code with the base
 * version cached in ConfigManager.
 */
package com.lenovo.pay.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.lenovo.pay.mobile.plugin.PluginConfig;
import com.lenovo.pay.service.ConfigManager;

/**
 * The device helpers of the V-coin centre's ToolUtils, and the pay plugin's install state.
 */
public class ToolUtils {

    private ToolUtils() {
    }

    public static String getChannelString(Context context) {
        return com.lenovo.lsf.pay.utils.ToolUtils.getChannelString(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.lenovo.lsf.pay.utils.ToolUtils.isNetworkAvailable(context);
    }

    public static String getTerminalId(Context context) {
        return com.lenovo.lsf.pay.utils.ToolUtils.getTerminalId(context);
    }

    public static String getImsi(Context context) {
        return com.lenovo.lsf.pay.utils.ToolUtils.getImsi(context);
    }

    public static String getImei(Context context) {
        return com.lenovo.lsf.pay.utils.ToolUtils.getImei(context);
    }

    public static String getMacAddress(Context context) {
        return com.lenovo.lsf.pay.utils.ToolUtils.getMacAddress(context);
    }

    private static PackageInfo plugin(Context context) {
        // Any exception, including a package that is not found, is treated as not installed.
        try {
            return context.getPackageManager().getPackageInfo(PluginConfig.getInstance().getPluginPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The installed plugin's version code, 0 when it is not installed. */
    @SuppressWarnings("deprecation")
    public static long getPluginVersionCode(Context context) {
        PackageInfo info = plugin(context);
        // Reads the int versionCode field, widened to long.
        return info == null ? 0 : info.versionCode;
    }

    public static String getPluginVersionName(Context context) {
        PackageInfo info = plugin(context);
        // A missing package or a null versionName both give "", never null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isPluginInstall(Activity activity) {
        return plugin(activity) != null;
    }

    /** Whether the installed plugin is at least the base version the pay server asks for. */
    public static boolean isBaseVersion(Activity activity) {
        // With no cached update info the base is 0, so any installed plugin passes; with a base of
        // 5, an installed 4 gives false.
        long base = ConfigManager.getCachedApkUpdateInfo() == null ? 0
                : ConfigManager.getCachedApkUpdateInfo().getBaseVersionCode();
        // The install check comes first, so a missing plugin gives false even when the base is 0.
        return isPluginInstall(activity) && getPluginVersionCode(activity) >= base;
    }

    public static int getTargetSdk(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
