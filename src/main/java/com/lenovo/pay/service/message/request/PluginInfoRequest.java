/*
 * Holds the fields of a pay-plugin info request and turns them into the JSON body through
 * getJSONObject. The setters can be called in any order before that. The two device setters write
 * the same field, and so do the two version-name setters.
 */
package com.lenovo.pay.service.message.request;

import com.lenovo.lsf.pay.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the pay plugin's info or its update: the app, the device and the installed plugin's
 * version. The device and version name each have two setters, for their two callers.
 */
public class PluginInfoRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String deviceModel;
    private int platformVersionCode;
    private long versionCode;
    private String versionName;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        setDeviceModel(deviceName);
    }

    public void setPlatformVersionCode(int platformVersionCode) {
        this.platformVersionCode = platformVersionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPluginVersionName(String versionName) {
        setVersionName(versionName);
    }

    @Override
    public JSONObject getJSONObject() {
        // Numbers that were never set go out as 0. With org.json, putting a null value removes the
        // key, so a string field that was never set is left out of the body rather than sent as
        // null. The key is spelled "appID".
        try {
            return new JSONObject().put("appID", appId).put("deviceModel", deviceModel)
                    .put("platformVersionCode", platformVersionCode).put("versionCode", versionCode)
                    .put("versionName", versionName);
        } catch (JSONException e) {
            // getJSONObject declares no checked exception, so a put failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
