/*
 * Keeps QueryChargingResult's request building, counting and sending unchanged and only overrides
 * the two factories, so YiXun-specific handler and listener objects are created instead.
 */
package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.utils.ChargePayActivity;

/**
 * Polls a YiXun SMS charge: as QueryChargingResult, but every outcome goes to the callback.
 */
public class YiXunQueryChargingResult extends QueryChargingResult {

    public YiXunQueryChargingResult(ChargePayActivity payActivity, Activity activity) {
        super(payActivity, activity);
    }

    /**
     * Invoked from the superclass constructor, before this class's constructor body runs.
     */
    @Override
    Handler createHandler() {
        return new YiXunQueryChargingResultHandler(this);
    }

    @Override
    ProgressServiceListener createListener(String message, IChargeCallback callback) {
        return new YiXunQueryChargingResultListener(this, mActivity, message, callback);
    }
}
