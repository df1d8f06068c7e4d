/*
 * Adds a negative button to the one-button dialog. Its overrides only narrow the return type, so a
 * chain of calls can still reach setOnCancelEvent.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A message dialog with a sure and a cancel button.
 */
public class MyConfirmDialog extends MyMessageDialog {

    public MyConfirmDialog(Activity activity) {
        super(activity);
    }

    @Override
    public MyConfirmDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public MyConfirmDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public MyConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public MyConfirmDialog setOnSureEvent(String text, MyClickListener listener) {
        super.setOnSureEvent(text, listener);
        return this;
    }

    public MyConfirmDialog setOnCancelEvent(String text, MyClickListener listener) {
        // Uses the same clicks wrapper as the sure button, so the dialog closes before the
        // listener runs, and a null listener only closes it.
        builder.setNegativeButton(text, clicks(listener, DialogInterface.BUTTON_NEGATIVE));
        return this;
    }
}
