/*
 * Builds a full-screen dialog for a cover message from the intent's extras: the message folder's
 * cover.png on top, then the title and the text. A tap anywhere on the layout calls the activity's
 * runNotificationCommand, and cancelling the dialog (Back) calls its cancelTask.
 */
package com.lenovo.lsf.push.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.push.util.StorageUtil;

/**
 * A full-screen cover message: its image (cover.png of the message's folder), title and text. A tap
 * runs the message, Back cancels it.
 */
class CoverView {

    private final DisplayActivity activity;

    CoverView(DisplayActivity activity) {
        this.activity = activity;
    }

    void show(Intent intent) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // getResourceDir returns "" when the message has no folder, so the image view is left out
        // and only the title and text are shown.
        String dir = StorageUtil.getResourceDir(activity, intent.getStringExtra("messagefbid"));
        if (!TextUtils.isEmpty(dir)) {
            ImageView image = new ImageView(activity);
            // decodeFile gives null when cover.png is missing or unreadable, which leaves an empty
            // image view in the layout.
            image.setImageBitmap(BitmapFactory.decodeFile(dir + "cover.png"));
            root.addView(image);
        }
        TextView title = new TextView(activity);
        title.setText(intent.getStringExtra("title"));
        root.addView(title);
        TextView text = new TextView(activity);
        text.setText(intent.getStringExtra("alertdesc"));
        root.addView(text);
        // The listener sits on the root layout, so a tap on the image, title or text runs the
        // message.
        root.setOnClickListener(v -> activity.runNotificationCommand());
        dialog.setContentView(root);
        // Only a cancel (Back) reaches cancelTask; a tap that runs the command does not dismiss
        // the dialog here.
        dialog.setOnCancelListener(d -> activity.cancelTask());
        dialog.show();
    }
}
