package com.lenovo.lsf.push.util;

import android.content.Context;

import java.io.File;

/**
 * Where a push message's downloaded files (such as pop_bg.png) are kept.
 */
public class StorageUtil {

    private StorageUtil() {
    }

    /** The message's folder ending with a separator, or "" when it has none. */
    public static String getResourceDir(Context context, String fbid) {
        File dir = new File(new File(context.getFilesDir(), "push"), String.valueOf(fbid));
        return dir.isDirectory() ? dir.getPath() + File.separator : "";
    }
}
