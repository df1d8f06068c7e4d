/*
 * Builds the body of an initialisation request carrying the app ID, authName, two config version
 * strings, an optional cashier version and a fixed new-SDK flag. Values come from the
 * four-argument constructor or from the setters.
 */
package com.lenovo.lsf.pay.net.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRequest extends BaseRequest{

	private static final long serialVersionUID = -5581516243355675245L;

	private String configVer;
	private String appConfigVer;
	private String cashierVer;
	private String appID;

	public InitRequest(){
		
	}
	
	public void setAppID(String appID) {
		this.appID = appID;
	}
	
	public InitRequest(String appID, String authName, String configVer, String appConfigVer) {
		this.appID = appID;
		// Sets the authName inherited from BaseRequest, since this class declares no field of its
		// own.
		this.authName = authName;
		this.configVer = configVer;
		this.appConfigVer = appConfigVer;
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
			// configVer and appConfigVer are put unguarded, so a null value is dropped while an
			// empty string is sent.
			jo.put("configVer", configVer);
			jo.put("appConfigVer", appConfigVer);
			// Always the string "true", not a JSON boolean.
			jo.put("isNewSdkFlag", "true");
			
	        if (!TextUtils.isEmpty(cashierVer)) {
	            jo.put("cashierVer", cashierVer);
	        }
			return jo;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}
	
	public void setConfigVer(String configVer) {
		this.configVer = configVer;
		
	}
	public void setAppConfigVer(String appConfigVer) {
		this.appConfigVer = appConfigVer;
	}
	
	/**
	 * Only this setter fills cashierVer; the constructor leaves it null.
	 */
	public void setCashierVer(String cashierVer) {
		this.cashierVer = cashierVer;
	}

	public String getAppConfigVer() {
		return appConfigVer;
	}

	public String getAppID() {
		return appID;
	}

	public String getCashierVer() {
		return cashierVer;
	}

	public String getConfigVer() {
		return configVer;
	}

	// 以非受检方式重新抛出原异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
