package com.lenovo.lsf.push.util;

import android.content.Context;

import com.lenovo.lsf.pay.utils.Utility;

/**
 * The app the push part reports for.
 */
public class AppInfoUtil {

    private AppInfoUtil() {
    }

    /** The app's Lenovo open app id (meta-data lenovo.open.appid), or null. */
    public static String getAppId(Context context, String pkg) {
        return context.getPackageName().equals(pkg) ? Utility.getLenovoMetaData(Utility.GAME_APPID, context) : null;
    }

    /** Standalone, the app itself is the main package. */
    public static String getMainPackageName(Context context) {
        return context.getPackageName();
    }
}
