package com.lenovo.lsf.push.res;

import android.content.Context;

/**
 * Resource lookup by whole name in a given package.
 */
public class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getId(Context context, String pkgName, String type, String name) {
        return context.getResources().getIdentifier(name, type, pkgName);
    }
}
