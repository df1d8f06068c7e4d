/*
 * Sends push log lines to LogUtil under the push tag prefix, one LogUtil level per LogLevel; info,
 * warn and error are short forms of log.
 */
package com.lenovo.lsf.push.log;

import android.content.Context;

import com.lenovo.lsf.pay.utils.LogUtil;

/**
 * The push part's log, handed on to the SDK's LogUtil under a "push." tag.
 */
public class PushLog {

    private PushLog() {
    }

    public static void log(Context context, LogLevel level, String tag, String msg) {
        // For example, tag "ActivityHelper" is logged as "push.ActivityHelper".
        String pushTag = "push." + tag;
        switch (level) {
            case ERROR:
                LogUtil.e(pushTag, msg);
                break;
            case WARN:
                LogUtil.w(pushTag, msg);
                break;
            case INFO:
                LogUtil.i(pushTag, msg);
                break;
            // DEBUG, and any level without its own case, goes to LogUtil.d.
            default:
                LogUtil.d(pushTag, msg);
        }
    }

    public static void info(Context context, String tag, String msg) {
        log(context, LogLevel.INFO, tag, msg);
    }

    public static void warn(Context context, String tag, String msg) {
        log(context, LogLevel.WARN, tag, msg);
    }

    public static void error(Context context, String tag, String msg) {
        log(context, LogLevel.ERROR, tag, msg);
    }
}
