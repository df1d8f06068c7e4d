/*
 * Answers whether a network is available by asking the pay SDK's ToolUtils.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

import com.lenovo.lsf.pay.utils.ToolUtils;

/**
 * Network state.
 */
public class NetworkUtil {

    /**
     * Only static methods exist, so no instances are made.
     */
    private NetworkUtil() {
    }

    public static boolean hasNetwork(Context context) {
        return ToolUtils.isNetworkAvailable(context);
    }
}
