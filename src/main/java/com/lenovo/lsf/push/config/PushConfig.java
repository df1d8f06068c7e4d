package com.lenovo.lsf.push.config;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.push.util.AppInfoUtil;

/**
 * The push product the app reports as: its Lenovo open app id, or its package without one.
 */
public class PushConfig {

    private static PushConfig instance;

    private final String[] ids;

    private PushConfig(String id) {
        ids = new String[] {id};
    }

    public static synchronized PushConfig getInstance(Context context) {
        if (instance == null) {
            String appId = AppInfoUtil.getAppId(context, context.getPackageName());
            instance = new PushConfig(TextUtils.isEmpty(appId) ? context.getPackageName() : appId);
        }
        return instance;
    }

    public String[] getIds() {
        return ids.clone();
    }

    public String[] getProductIds() {
        return getIds();
    }
}
