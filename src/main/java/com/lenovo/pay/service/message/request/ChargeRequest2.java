package com.lenovo.pay.service.message.request;

import com.lenovo.lsf.pay.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cashier's encrypt-key request, made before a top-up: the app and the Lenovo ID ticket.
 */
public class ChargeRequest2 extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSt(String st) {
        this.authName = st;
    }

    @Override
    public JSONObject getJSONObject() {
        try {
            return new JSONObject().put("appID", appId).put("authName", authName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
