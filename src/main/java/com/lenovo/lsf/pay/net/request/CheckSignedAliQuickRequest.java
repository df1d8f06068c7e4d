/*
 * Builds a small body with an optional authName and a version number that starts at 1.
 */
package com.lenovo.lsf.pay.net.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSignedAliQuickRequest extends BaseRequest {

    /**
     * Shadows BaseRequest.authName; the overridden setAuthName and getAuthName use this field, so
     * the base field stays unset and getJSONObject reads this one.
     */
    private String authName;

    public int version = 1;
    public static int NORMAL_VERSION = 1;
    
    public CheckSignedAliQuickRequest() {
    }

    public CheckSignedAliQuickRequest(String authName) {
        this.authName = authName;
    }
    
    @Override
    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public void setVersion(int version) {
        this.version = version;
    }
    
    @Override
    public JSONObject getJSONObject() {
        try {
            JSONObject jo = new JSONObject();

            if(!TextUtils.isEmpty(authName)){
                jo.put("authName", authName);
            }

            // version is always sent, 1 unless setVersion changes it.
            jo.put("version", version);
            return jo;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

	@Override
	public String getAuthName() {
		return authName;
	}

    public int getVersion() {
        return version;
    }

    // 以非受检方式重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns; callers throw its result so the catch block ends there.
        throw (T) thrown;
    }
}
