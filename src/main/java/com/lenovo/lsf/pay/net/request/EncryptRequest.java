/*
 * Builds a body holding only appID and authName, each written when non-empty.
 */
package com.lenovo.lsf.pay.net.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptRequest extends BaseRequest {

	private static final long serialVersionUID = -5581516243355675255L;

	private String appID;
	/**
	 * Shadows BaseRequest.authName; setAuthName and getAuthName are overridden to use this field.
	 */
	private String authName;

	/**
	 * 设置商户ID
	 * @param appID
	 */
	public void setAppID(String appID) {
		this.appID = appID;
	}
	
	@Override
	public void setAuthName(String authName) {
		this.authName = authName;
	}
	
	@Override
    public JSONObject getJSONObject() {
        try {
            JSONObject jo = new JSONObject();
            if (!TextUtils.isEmpty(appID)) {
                jo.put("appID", appID);
            }
            if (!TextUtils.isEmpty(authName)) {
                jo.put("authName", authName);
            }

            // With neither value set this is an empty object, which toJson still wraps as "body":
            // {}.
            return jo;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }
	
	public String getAppID() {
		return appID;
	}

	public String getAuthName() {
		return authName;
	}

	// 以非受检方式重新抛出原异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Never returns; the return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
