package com.lenovo.lsf.push.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the push engine's display intents and runs each off the main thread: "sus_simple_start"
 * opens the app, the other actions are shown by DisplayManager when the intent names this app.
 */
public class DisplayService extends Service {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            worker.execute(new IntentRunnable(intent, intent.getAction(), this, getPackageName()));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    /** Opens the app at its launcher screen. */
    static void runStart(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    static void runAction(Context context, Intent intent, String action) {
        new DisplayManager(context).show(intent, action);
    }
}
