/*
 * Wraps an AlertDialog.Builder. The setters fill in the builder, and show creates the dialog,
 * applies the stored outside-touch flag and shows it. Clicks on either button go through clicks,
 * which dismisses the dialog first and then passes the clicked button's view to the
 * MyClickListener.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.lsf.pay.utils.ResourceProxy;

/**
 * A message dialog with one button; each setter returns the dialog, so calls chain. The button
 * closes the dialog, then runs its listener.
 */
public class MyMessageDialog {

    final Activity activity;
    final AlertDialog.Builder builder;
    /**
     * This is a setting of the created dialog rather than of the builder, so it is held here and
     * applied in show; it is false until set.
     */
    private boolean canceledOnTouchOutside;

    public MyMessageDialog(Activity activity) {
        this.activity = activity;
        this.builder = new AlertDialog.Builder(activity);
        // Gives every dialog a default sure button with the localized OK text and no listener, so
        // that button only closes the dialog.
        setOnSureEvent(null);
    }

    public MyMessageDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public MyMessageDialog setMessage(int resId) {
        builder.setMessage(resId);
        return this;
    }

    public MyMessageDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public MyMessageDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public MyMessageDialog setIcon(Drawable icon) {
        builder.setIcon(icon);
        return this;
    }

    public MyMessageDialog setOnSureEvent(MyClickListener listener) {
        return setOnSureEvent(activity.getString(ResourceProxy.string(activity, "com_lenovo_lsf_pay_dlg_ok_text")),
                listener);
    }

    public MyMessageDialog setOnSureEvent(String text, MyClickListener listener) {
        builder.setPositiveButton(text, clicks(listener, DialogInterface.BUTTON_POSITIVE));
        return this;
    }

    public MyMessageDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    /** Runs the listener with the button that was clicked. */
    static DialogInterface.OnClickListener clicks(final MyClickListener listener, final int button) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    // The view is looked up from the button constant fixed when the wrapper was
                    // built, not from which.
                    View view = ((AlertDialog) dialog).getButton(button);
                    listener.onDlgClick(view);
                }
            }
        };
    }

    public AlertDialog show() {
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The dialog is created either way but shown only while the activity is not finishing; the
        // caller gets it back in both cases.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
