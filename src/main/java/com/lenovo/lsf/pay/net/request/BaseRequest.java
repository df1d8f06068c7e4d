/*
 * Base for request objects: each subclass supplies getJSONObject, and toJson wraps that object
 * under a "body" key and returns the JSON text. Requests that also send form-style parameters
 * override getParamsmap. The app key is read from the ConfigManager singleton when the object is
 * built, unless setAppKey replaces it.
 */
package com.lenovo.lsf.pay.net.request;

import com.lenovo.pay.service.ConfigManager;

import java.io.Serializable;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有网络请求的基类，支持JSONObject和TreeMap两种数据传输方式
 */
public abstract class BaseRequest implements IRequest, Serializable {

    private static final long serialVersionUID = 1064766153542759928L;
    /**
     * Reused across toJson calls, so each call overwrites "body"; a null from getJSONObject leaves
     * an earlier "body" in place.
     */
    protected JSONObject mJsonObject = new JSONObject();
    protected String appKey = ConfigManager.getInstance().appKey;
    protected String authName;
    
    public void setAppKey(String appkey){
        this.appKey = appkey;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jo = getJSONObject();
            if (jo != null) {
                mJsonObject.put("body", jo);
            }
            return mJsonObject.toString();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAuthName() {
		return authName;
	}
    
    public TreeMap getParamsmap() {
        return null;
    }

    // 以非受检方式重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type lets callers write throw
        // sneakyThrow(e) so the catch block ends there.
        throw (T) thrown;
    }
    
}
