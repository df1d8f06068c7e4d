/*
 * Both methods post through ConfigManager.send with a fresh response object and a listener. The
 * listener is given the progress text resource plus the caller's callback, controller and
 * activity. The parsed reply reaches that listener through ConfigManager's Forward; a failure
 * instead arrives as a bare response carrying only an error code.
 */
package com.lenovo.pay.service.charge;

import android.app.Activity;

import com.lenovo.pay.mobile.activity.CashierController;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.ConfigManager;
import com.lenovo.pay.service.message.request.ChargeRequest2;
import com.lenovo.pay.service.message.request.PayRequest2;
import com.lenovo.pay.service.message.response.EncryptResponse;
import com.lenovo.pay.service.message.response.PayResponse;

/**
 * Sends the cashier's pay and encrypt-key requests; their replies go to PayResultCallback and
 * EncryptKeyTask.
 */
public class PayRequestSender {

    public void send(CashierController controller, Activity activity, PayRequest2 request, boolean checkPassword,
            ICallBack callback) {
        // The flag is stored before sending, so getJSONObject writes it into the body as
        // checkPassword.
        request.setCheckPassword(checkPassword);
        ConfigManager.send(activity, "mobile_pay.xhtml", request, new PayResponse(),
                new PayResultCallback(this, activity, ResourceProxy.getString(activity, "com_lenovo_pay_balancing_text"),
                        callback, activity, controller));
    }

    public void getEncryptKey(CashierController controller, Activity activity, ChargeRequest2 request, ICallBack callback) {
        // EncryptResponse is the object the reply JSON is parsed into, and EncryptKeyTask receives
        // it.
        ConfigManager.send(activity, "st_pressure_tight_for_sdk.xhtml", request, new EncryptResponse(),
                new EncryptKeyTask(this, activity, ResourceProxy.getString(activity, "com_lenovo_pay_processing_text"),
                        callback, controller, activity));
    }
}
