package com.lenovo.pay.service.charge;

import android.view.View;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * The button of the dialog for a failed encrypt-key request: the cashier stays open, so the user
 * may try the top-up again.
 */
class NetworkErrorDialogListener extends DialogClickListener {

    final EncryptKeyTask task;

    NetworkErrorDialogListener(EncryptKeyTask task) {
        this.task = task;
    }

    @Override
    public void onDlgClick(View v) {
    }
}
