/*
 * Gives the shared BaseAlertDialog setters positive and negative names; setOnCancelListener and
 * setNegativeListener both set the cancel listener and turn the cancel button on.
 */
package com.lenovo.pay.mobile.ui;

import android.app.Activity;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * A message dialog with a positive (confirm) and a negative (cancel) button.
 */
public class AlertDialogBuilder extends BaseAlertDialog<AlertDialogBuilder> {

    public AlertDialogBuilder(Activity activity) {
        super(activity);
    }

    public AlertDialogBuilder setOnCancelListener(DialogClickListener listener) {
        return setCancel(listener);
    }

    public AlertDialogBuilder setPositiveListener(DialogClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public AlertDialogBuilder setNegativeListener(DialogClickListener listener) {
        return setCancel(listener);
    }

    /**
     * Replaces the default confirm text; it is read only when show builds the buttons, so it must
     * be set before show.
     */
    public AlertDialogBuilder setPositiveButton(String text, DialogClickListener listener) {
        confirmText = text;
        return setOnConfirmListener(listener);
    }
}
