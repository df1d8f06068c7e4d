/*
 * Builds the push engine description JSON and caches it in a static field for reuse as an HTTP
 * header value. getHttpHeader is the only public entry point: on first use it calls
 * getEngineDescription, which fills a private instance from device, config and package lookups and
 * serializes it through toJsonString. Lookup failures are logged and the partly filled instance is
 * still serialized, so the cached header may lack later fields.
 */
package com.lenovo.lsf.push.stat.vo;

import android.content.Context;

import com.lenovo.lsf.device.DeviceUtil;
import com.lenovo.lsf.push.config.PushConfig;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.util.PackageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineDescription {
    /**
     * Device ID type
     */
    private String devIdType;

    /**
     * The device ID
     */
    private String devId;

    /**
     * Product ID
     */
    private String pid;

    /**
     * Version code of the host package
     */
    private String versionCode;

    /**
     * Version name of the host package
     */
    private String versionName;

    /**
     * Host Package name
     */
    private String pkgName;

    /**
     * Push Engine Version Code
     */
    private String engineVersionCode;

    /**
     * Push Engine Version
     */
    private String engineVersionName;

    /**
     * Push Engine Type
     */
    private String engineType;

    /**
     * Cached header value
     */
    private static String header = null;

    /**
     * Fields are filled in order, so an exception at one step leaves that field and every later
     * one null; an empty product ID array, for example, stops at pid.
     */
    private static String getEngineDescription(Context context) {
        EngineDescription description = new EngineDescription();

        try {
            PushConfig config = PushConfig.getInstance(context);

            description.devIdType = DeviceUtil.getDeviceIdType(context);
            description.devId = DeviceUtil.getDeviceId(context);
            // Only the first configured product ID is reported.
            description.pid = config.getProductIds()[0];
            description.pkgName = context.getPackageName();
            description.versionCode = String.valueOf(PackageUtil.getVersionCode(context,
                    description.pkgName));
            description.versionName = PackageUtil.getVersionName(context,
                    description.pkgName);
            // The engine version values are fixed literals, not read from the installed package.
            description.engineVersionCode = "408002442";
            description.engineVersionName = "V4.8.0.2442sn";
            description.engineType = getEngineType(context);
        }

        catch (Exception e) {
            PushLog.error(context, "EngineDescription", "getEngineDescription : "
                    + e);
        }

        return description.toJsonString(context);
    }

    private String toJsonString(Context context) {
        JSONObject data = new JSONObject();

        try {
            // org.json drops a key whose value is null, so unset fields are absent from the output
            // rather than written as null.
            data.put("devIdType", devIdType);
            data.put("devId", devId);
            data.put("pid", pid);
            data.put("versionCode", versionCode);
            data.put("versionName", versionName);
            data.put("pkgName", pkgName);
            data.put("engineVersionCode", engineVersionCode);
            data.put("engineVersionName", engineVersionName);
            data.put("engineType", engineType);
        } catch (JSONException e) {
            PushLog.error(context, "EngineDescription", "toJsonString : " + e);
        }

        return data.toString();
    }

    /**
     * Returns the engine description JSON used as HTTP header, built once
     * and cached
     */
    public static String getHttpHeader(Context context) {
        // The header is built once and then reused. If building throws, header stays null and the
        // next call tries again.
        if (header == null) {
            try {
                header = getEngineDescription(context);
            } catch (Exception e) {
                PushLog.error(context, "EngineDescription", "getHttpHeader : " + e);
            }
        }

        return header;
    }

    private static String getEngineType(Context context) {
        String type = null;

        // Checks run in priority order: a push APK package name wins over SUS mode, and push_sdk
        // is the fallback, so the type is never null.
        if (PackageUtil.isPushApk(context.getPackageName())) {
            type = "push_apk";
        }

        else if (PackageUtil.isSusMode()) {
            type = "push_sus";
        }

        else {
            type = "push_sdk";
        }

        return type;
    }

    private EngineDescription() {

    }
}
