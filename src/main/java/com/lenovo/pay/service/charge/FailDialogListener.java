package com.lenovo.pay.service.charge;

import android.view.View;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * The button of the dialog for a failed pay: the cashier stays open, so the user may pay again.
 */
class FailDialogListener extends DialogClickListener {

    final PayResultCallback parent;

    FailDialogListener(PayResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDlgClick(View v) {
    }
}
