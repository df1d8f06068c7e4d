/*
 * Starts a charge-order query through ServiceManager and keeps the request, listener, remaining
 * count and delay in fields. The handler and listener both receive this instance, so they can
 * reach that state. queryChargeResult builds the request, resets the count and sends the first
 * query. createHandler and createListener are overridable factories, so a subclass can replace
 * both.
 */
package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lenovo.lsf.pay.net.IServiceListener;
import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.request.QueryChargingResultRequest;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.ResourceProxy;

/**
 * Polls a charge order until it arrives: a pending order or a network error is asked again after
 * delayMillions, at most requestMaxTimes more times.
 */
public class QueryChargingResult {

    /**
     * The starting value that requestCount is reset to on each queryChargeResult call.
     */
    int requestMaxTimes = 3;
    int requestCount;
    long delayMillions = 3000;
    final ChargePayActivity mPayActivity;
    final Activity mActivity;
    final Context mContext;
    final Handler mHandler;
    QueryChargingResultRequest request;
    ProgressServiceListener listener;

    public QueryChargingResult(ChargePayActivity payActivity, Activity activity) {
        mPayActivity = payActivity;
        mActivity = activity;
        mContext = activity;
        // Called from the constructor, so a subclass override runs before the subclass's
        // constructor body and must not depend on its fields.
        mHandler = createHandler();
    }

    Handler createHandler() {
        return new QueryChargingResultHandler(this);
    }

    ProgressServiceListener createListener(String message, IChargeCallback callback) {
        return new QueryChargingResultListener(this, mActivity, message, callback);
    }

    /** Queries the order; the callback gets its status (1 arrived) when polling ends with one. */
    public void queryChargeResult(String transId, String payResult, IChargeCallback callback) {
        request = new QueryChargingResultRequest();
        request.setPayTransID(transId);
        request.setPayResult(payResult);
        // Resetting here lets one instance be reused for a new order, starting again from
        // requestMaxTimes, which is 3 by default.
        requestCount = requestMaxTimes;
        listener = createListener(mActivity.getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_query_waiting_text")),
                callback);
        // Sends only the first query. The request and listener stay in fields, reachable through
        // the instance the handler and listener were given.
        loopQueryChargeResult(request, listener);
    }

    void loopQueryChargeResult(QueryChargingResultRequest request, IServiceListener listener) {
        ServiceManager.getInstance().queryChargingResult(mActivity, request, listener);
    }
}
