package com.lenovo.lsf.push.base;

import android.content.Context;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.push.config.PushConfig;
import com.lenovo.lsf.push.util.SettingUtil;

/**
 * A push report: the app's context, the Lenovo ID ticket the report server takes and the poll
 * server's request address.
 */
public abstract class BaseReport {

    /** The push report server's realm for Lenovo ID tickets. */
    static final String REALM = "push.lenovo.example";

    protected final Context context;

    protected BaseReport(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The signed-in account's ticket, or null when none is signed in. */
    protected String getSt() {
        return LenovoIDApi.getStData(context, REALM);
    }

    /** The poll server's address with its query begun, for the product. */
    protected String getPollRequestUrl() {
        return SettingUtil.getPollUrl(context) + "?pid=" + PushConfig.getInstance(context).getProductIds()[0];
    }
}
