/*
 * Button handler for code 2 when the user is offline: tapping it starts quick login for the same
 * service used when the token is read locally, and QuickLoginCallback receives the result.
 */
package com.lenovo.pay.service.charge;

import android.view.View;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.listener.DialogClickListener;

class QuickLoginClickListener extends DialogClickListener {
    QuickLoginClickListener(PayResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDlgClick(View v) {
        String devUrl = "cashier.lenovomm.com";
        LenovoIDApi.getStDataByQuickLogin(parent.activity, devUrl, new QuickLoginCallback(this), true, null);
    }

    final PayResultCallback parent;
}
