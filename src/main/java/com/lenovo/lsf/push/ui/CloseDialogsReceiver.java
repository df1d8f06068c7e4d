package com.lenovo.lsf.push.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the message screen when the system closes its dialogs (Home, Recents).
 */
class CloseDialogsReceiver extends BroadcastReceiver {

    final DisplayActivity activity;

    CloseDialogsReceiver(DisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
