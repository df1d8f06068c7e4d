package com.lenovo.lsf.pay.net.request;

import org.json.JSONObject;

/**
 * Ends a pay session; ServiceManager sends nothing for it.
 */
public class EndSessionRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    @Override
    public JSONObject getJSONObject() {
        return new JSONObject();
    }
}
