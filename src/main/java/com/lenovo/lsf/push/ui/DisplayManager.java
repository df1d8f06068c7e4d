/*
 * Routes a pushed message to one of three displays by action string: a toast or a notification
 * posted to the main looper, or DisplayActivity started as a new task with all the intent's
 * extras. A notification with an "iconurl" extra is built first and posted only after the icon
 * download ends. The icon goes to files/push/<fbid>/, the same folder StorageUtil.getResourceDir
 * reports. Notification id and pending-intent request code both come from
 * NotificationHelper.notifyId, so a later message with the same fbid replaces the earlier one.
 */
package com.lenovo.lsf.push.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.message.PushMessage;
import com.lenovo.lsf.push.res.ResourceUtil;
import com.lenovo.lsf.push.util.PackageUtil;
import com.lenovo.pay.mobile.utils.HttpDownloadCallback;
import com.lenovo.pay.mobile.utils.HttpDownloadData;
import com.lenovo.pay.mobile.utils.HttpDownloadThread;

import java.io.File;

/**
 * Shows a pushed message: as a notification (its icon downloaded first when it has one), as a toast,
 * or through DisplayActivity.
 */
class DisplayManager {

    /**
     * These strings are compared in show(); an action matching none of them is only logged.
     */
    static final String ACTION_NOTIFICATION = "sus_notification";
    static final String ACTION_TOAST = "sus_toast";
    static final String ACTION_DISPLAY = "sus_display";
    private static final String CHANNEL = "push";

    final Context context;
    /**
     * Toasts and notifications are posted here so they run on the main thread, whichever thread
     * calls show.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DisplayManager(Context context) {
        this.context = context;
    }

    void show(Intent intent, String action) {
        if (ACTION_TOAST.equals(action)) {
            mainHandler.post(new ToastRunnable(PushMessage.from(intent), context));
        } else if (ACTION_DISPLAY.equals(action)) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
            context.startActivity(new Intent(context, DisplayActivity.class).putExtras(intent)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (ACTION_NOTIFICATION.equals(action)) {
            mainHandler.post(() -> notify(intent));
        } else {
            PushLog.info(context, "DisplayManager", "unknown action " + action);
        }
    }

    /** Posts the notification; with an icon URL, once the icon download has ended. */
    private void notify(Intent intent) {
        // With a null fbid the folder name and the notify id are both built from the text "null".
        String fbid = intent.getStringExtra("messagefbid");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every call; on API 26 and up a notification must name a
            // channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(
                    ResourceUtil.getId(context, context.getPackageName(), "string", "push_channel_name")),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        RemoteViews views = new RemoteViews(context.getPackageName(),
                ResourceUtil.getId(context, context.getPackageName(), "layout", "push_notification"));
        views.setTextViewText(android.R.id.title, intent.getStringExtra("title"));
        views.setTextViewText(android.R.id.text1, intent.getStringExtra("alertdesc"));
        // Tapping the notification starts the push engine's SYS_NOTIFICATION_RUN_CMD service with
        // this message's fbid.
        Intent run = PackageUtil.createServiceIntent(context, "com.lenovo.leos.push.intent.SYS_NOTIFICATION_RUN_CMD")
                .putExtra("messagefbid", fbid);
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setCustomContentView(views)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(context, NotificationHelper.notifyId(fbid), run,
                        PendingIntent.FLAG_IMMUTABLE))
                .build();
        String iconUrl = intent.getStringExtra("iconurl");
        // With no icon URL the notification is posted at once; otherwise posting is left to
        // IconDownloadCallback.
        if (TextUtils.isEmpty(iconUrl)) {
            manager.notify(NotificationHelper.notifyId(fbid), notification);
            return;
        }
        File dir = new File(new File(context.getFilesDir(), "push"), String.valueOf(fbid));
        // mkdirs creates files/push/<fbid>/ if needed; icon.png is written there.
        dir.mkdirs();
        final File icon = new File(dir, "icon.png");
        final IconDownloadCallback callback = new IconDownloadCallback(this, icon.getPath(), views, manager,
                NotificationHelper.notifyId(fbid), notification);
        HttpDownloadData download = new HttpDownloadData(context, iconUrl, icon.getPath(), 1);
        download.setCallback(new HttpDownloadCallback() {
            @Override
            public void onResult(int resultCode, HttpDownloadData data) {
                // Result code 8 is passed over without ending the wait; any other code completes
                // the callback, with the icon file for 0 and null for the rest.
                if (resultCode != 8) {
                    callback.onComplete(resultCode == 0 ? icon : null);
                }
            }
        });
        // The download runs on its own thread, so onResult and the callback are not on the main
        // thread.
        new HttpDownloadThread(download).start();
    }
}
