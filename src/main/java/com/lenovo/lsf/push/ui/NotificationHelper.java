package com.lenovo.lsf.push.ui;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification of a pushed message, by its feedback id.
 */
class NotificationHelper {

    private NotificationHelper() {
    }

    static int notifyId(String fbid) {
        return String.valueOf(fbid).hashCode();
    }

    static void clear(Context context, String fbid) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId(fbid));
    }
}
