package com.lenovo.lsf.pay.ui;

import android.view.View;

/**
 * The OK of the "network not connected" dialog after a failed encrypt-key request: the dialog
 * closes and the card screen stays for another try.
 */
class GameCardChargeActivity$8$1 extends MyClickListener {

    final GameCardChargeActivity$8 callback;

    GameCardChargeActivity$8$1(GameCardChargeActivity$8 callback) {
        this.callback = callback;
    }

    @Override
    public void onDlgClick(View v) {
    }
}
