/*
 * Starts a charge through Charge with the given request. When the charge reply has error code 0,
 * it queries that order by its pay transaction ID and passes the query's integer result to the
 * subclass's onAfterHandler. A reply with any other error code ends the flow without calling
 * onAfterHandler.
 */
package com.lenovo.lsf.pay.plugin.yilian;

import android.app.Activity;

import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.utils.ChargePayActivity;

/**
 * A UnionPay (Yilian) charge: the order from the pay server, then its result from the order query,
 * which onAfterHandler gets (1 arrived).
 */
public abstract class YilianHandler {

    final ChargePayActivity activity;
    final Activity curAct;
    final ChargeRequest chargeRequest;

    public YilianHandler(ChargePayActivity activity, Activity curAct, ChargeRequest chargeRequest) {
        this.activity = activity;
        this.curAct = curAct;
        this.chargeRequest = chargeRequest;
    }

    public void handler() {
        // The cast gives the lambda its ChargeResponse parameter type.
        new Charge().charge(activity, curAct, chargeRequest, (IChargeCallback<ChargeResponse>) response -> {
            if (response.getErrorCode() == 0) {
                new QueryChargingResult(activity, curAct).queryChargeResult(response.getPayTransID(), null,
                        (IChargeCallback<Integer>) this::onAfterHandler);
            }
        });
    }

    public abstract void onAfterHandler(int result);
}
