package com.lenovo.lsf.push.log;

import android.app.Activity;

/**
 * Sets a push message screen up: it closes only through its own buttons, not an outside touch.
 */
public class ActivityHelper {

    private ActivityHelper() {
    }

    public static void init(Activity activity) {
        activity.setFinishOnTouchOutside(false);
        PushLog.info(activity, "ActivityHelper", "init " + activity.getClass().getSimpleName());
    }
}
