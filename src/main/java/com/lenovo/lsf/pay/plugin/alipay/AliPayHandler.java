package com.lenovo.lsf.pay.plugin.alipay;

import android.app.Activity;
import android.content.Context;

import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.utils.ChargePayActivity;

/**
 * An Alipay charge: the order from the pay server, Alipay's pay on it, then the order query.
 * onAfterHandler gets the order status (1 arrived), -999999 when the user cancelled, -1 otherwise.
 */
public abstract class AliPayHandler {

    final ChargePayActivity activity;
    final Activity curAct;
    final Context mContext;
    final ChargeRequest chargeRequest;
    final AliPayResultHandler mHandler;

    public AliPayHandler(ChargePayActivity activity, Activity curAct, ChargeRequest chargeRequest) {
        this.activity = activity;
        this.curAct = curAct;
        this.mContext = curAct;
        this.chargeRequest = chargeRequest;
        this.mHandler = new AliPayResultHandler(this);
    }

    public void handler() {
        new Charge().charge(activity, curAct, chargeRequest, new AliPayChargeCallback(this));
    }

    public abstract void onAfterHandler(int result);
}
