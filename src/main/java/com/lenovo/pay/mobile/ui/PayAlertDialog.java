package com.lenovo.pay.mobile.ui;

import android.app.Activity;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * A message dialog with one button, and a cancel button when asked for.
 */
public class PayAlertDialog extends BaseAlertDialog<PayAlertDialog> {

    public PayAlertDialog(Activity activity) {
        super(activity);
    }

    public PayAlertDialog setButtonListener(DialogClickListener listener) {
        return setOnConfirmListener(listener);
    }
}
