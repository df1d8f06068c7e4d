package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.lsf.pay.utils.LogUtil;

/**
 * The game's entry to the cashier: it keeps the game's callback and opens the trampoline, which
 * picks the local cashier or the pay plugin.
 */
public class LenovoPayApi {

    public static IPayResultCallback m_iAppCallbackListener;

    private LenovoPayApi() {
    }

    /**
     * Pays an order string made by PayRequest. chargePkg names the pay plugin's package to use it;
     * null, empty or "com.lenovo.lsf" pays in the local cashier.
     */
    public static void startPay(Activity activity, String inputParam, String chargePkg, IPayResultCallback callback) {
        m_iAppCallbackListener = callback;
        activity.startActivity(new Intent(activity, TransationPayManagerAcivity.class)
                .putExtra("input_param", inputParam).putExtra("charge_pkg", chargePkg));
    }

    public static void e2cp(String msg) {
        LogUtil.d("LenovoPayApi", msg);
    }
}
