package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;
import android.content.Context;

import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.request.ChargeCardRequest;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.request.CheckSignedAliQuickRequest;
import com.lenovo.lsf.pay.net.request.EncryptRequest;
import com.lenovo.lsf.pay.net.request.PayRequest;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.ResourceProxy;

/**
 * The V-coin operations a pay page runs: pay, charge, card charge, the encrypt key and the quick
 * Alipay contract check. Each reply is handled by its Charge$n listener under a progress dialog.
 * (No anonymous classes here: javac would name them like the Charge$n classes.)
 */
public class Charge {

    Context mContext;

    private String progressText(Activity activity) {
        mContext = activity;
        return activity.getString(ResourceProxy.string(activity, "com_lenovo_lsf_pay_processing_text"));
    }

    /** Spends V-coins on a CP's goods. */
    public void pay(ChargePayActivity payAct, Activity activity, PayRequest request, IChargeCallback callback) {
        ServiceManager.getInstance().pay(activity, request,
                new Charge$1(this, activity, progressText(activity), callback, activity, payAct));
    }

    /** Tops up V-coins through a channel; the reply carries the order and its payInfo. */
    public void charge(ChargePayActivity payAct, Activity activity, ChargeRequest request, IChargeCallback callback) {
        ServiceManager.getInstance().charge(activity, request,
                new Charge$2(this, activity, progressText(activity), callback, activity, payAct, request));
    }

    /** Tops up V-coins with a prepaid card. */
    public void cardCharge(ChargePayActivity payAct, Activity activity, ChargeCardRequest request,
            IChargeCallback callback) {
        ServiceManager.getInstance().cardCharge(activity, request,
                new Charge$3(this, activity, progressText(activity), callback, activity, payAct, request));
    }

    /** Fetches the key a charge is sent with. */
    public void makeEncrypt(ChargePayActivity payAct, Activity activity, EncryptRequest request,
            IChargeCallback callback) {
        ServiceManager.getInstance().getEncryptKey(activity, request,
                new Charge$4(this, activity, progressText(activity), callback));
    }

    /** Asks whether the user has a quick Alipay contract. */
    public void CheckSignedAliQuick(ChargePayActivity payAct, Activity activity, CheckSignedAliQuickRequest request,
            IChargeCallback callback) {
        ServiceManager.getInstance().getSignedAliPayInfo(activity, request,
                new Charge$5(this, activity, progressText(activity), callback));
    }
}
