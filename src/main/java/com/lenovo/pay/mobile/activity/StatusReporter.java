/*
 * Sends the CP order number and app id to mobile_send_cporderid.xhtml through ConfigManager. Its
 * listener's methods are all empty, so nothing happens before, after or on the reply.
 */
package com.lenovo.pay.mobile.activity;

import com.lenovo.lsf.pay.net.request.BaseRequest;
import com.lenovo.pay.service.ConfigManager;
import com.lenovo.pay.service.IServiceListener;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.SendCpOrderIdResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the pay server that the cashier is showing a CP's order; the reply is not used.
 */
public class StatusReporter {

    private final CashierController controller;

    public StatusReporter(CashierController controller) {
        this.controller = controller;
    }

    /**
     * report takes the order number first, while CpOrderRequest takes the app id first; the
     * arguments are swapped on purpose.
     */
    public void report(final String exOrderNo, final String appId) {
        BaseRequest request = new CpOrderRequest(appId, exOrderNo);
        // The reply is parsed into a SendCpOrderIdResponse, which nothing reads.
        ConfigManager.send(controller.activity, "mobile_send_cporderid.xhtml", request, new SendCpOrderIdResponse(),
                new IServiceListener() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onPostExeute(BaseResponse response) {
                    }

                    @Override
                    public void finishProgressDialog() {
                    }
                });
    }

    /** The order shown: the app and the CP's order number. */
    static final class CpOrderRequest extends BaseRequest {
        private static final long serialVersionUID = 1L;
        private final String appId;
        private final String exOrderNo;

        CpOrderRequest(String appId, String exOrderNo) {
            this.appId = appId;
            this.exOrderNo = exOrderNo;
        }

        /**
         * The body is {"appID": appId, "cpOrderID": exOrderNo}.
         */
        @Override
        public JSONObject getJSONObject() {
            try {
                return new JSONObject().put("appID", appId).put("cpOrderID", exOrderNo);
            } catch (JSONException e) {
                // The checked JSONException is wrapped so getJSONObject needs no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
