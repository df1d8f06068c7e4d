package com.lenovo.lsf.push.util;

import android.content.Context;

/**
 * The push part's settings, in the preferences file "push_settings": the report and poll server
 * addresses and the data-saving switch.
 */
public class SettingUtil {

    public static final String FILE = "push_settings";
    public static final String REPORT_URL = "report_url";
    public static final String POLL_URL = "poll_url";
    public static final String DATA_LIMITED = "data_limited";

    private SettingUtil() {
    }

    public static boolean isDataLimited(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(DATA_LIMITED, false);
    }

    /** The report server's base address, ending with "/". */
    public static String getReportUrl(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(REPORT_URL, "http://pushreport.example/");
    }

    /** The poll server's address. */
    public static String getPollUrl(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(POLL_URL,
                "http://pushpoll.example/pushservice/poll");
    }
}
