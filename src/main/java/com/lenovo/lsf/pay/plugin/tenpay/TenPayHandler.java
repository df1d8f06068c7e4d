package com.lenovo.lsf.pay.plugin.tenpay;

import android.app.Activity;

import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.utils.ChargePayActivity;

/**
 * A TenPay charge: the order from the pay server, its pay page in TenPayWebViewDialog, then the
 * order query. onAfterHandler gets the order status (1 arrived), 9999 on failure, -999999 on cancel.
 */
public abstract class TenPayHandler {

    final ChargePayActivity activity;
    final Activity curAct;
    final ChargeRequest request;
    final TenPayWebViewDialog.ITenPayWebViewCallback wapPayCallback;
    String mTransid;
    TenPayWebViewDialog webViewDialog;

    public TenPayHandler(ChargePayActivity activity, Activity curAct, ChargeRequest request) {
        this.activity = activity;
        this.curAct = curAct;
        this.request = request;
        this.wapPayCallback = new TenPayWebCallback(this);
    }

    public void handler() {
        new Charge().charge(activity, curAct, request, new TenPayChargeCallback(this));
    }

    public abstract void onAfterHandler(int result);
}
