/*
 * Button handler for the code 9 network-error dialog in PayResultCallback: tapping it cancels the
 * payment through the cashier.
 */
package com.lenovo.pay.service.charge;

import android.view.View;

import com.lenovo.pay.mobile.listener.DialogClickListener;

class ReturnDialogListener extends DialogClickListener {
    ReturnDialogListener(PayResultCallback parent){
        this.parent = parent;
    }

    @Override
    public void onDlgClick(View v) {
        parent.cashier.cancelPay();
    }

    final PayResultCallback parent;

}
