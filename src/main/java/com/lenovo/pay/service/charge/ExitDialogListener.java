/*
 * Button handler for the code 220 dialog in PayResultCallback: tapping it shows the cashier's
 * payment-success view.
 */
package com.lenovo.pay.service.charge;

import android.view.View;

import com.lenovo.pay.mobile.listener.DialogClickListener;

class ExitDialogListener extends DialogClickListener {
    ExitDialogListener(PayResultCallback parent){
        this.parent = parent;
    }

    @Override
    public void onDlgClick(View v) {
        parent.cashier.showPaySuccess();
    }

    final PayResultCallback parent;

}
