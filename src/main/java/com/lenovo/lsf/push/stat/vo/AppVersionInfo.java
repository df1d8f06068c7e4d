/*
 * Holds application and push engine version data in public fields and turns it into two JSON
 * shapes. getError checks the required fields in a fixed order, and getInfoStr serializes the full
 * record, with optional mode fields, only when getError returns null. getInstallAppInfo needs only
 * the package name and version pair and writes them under short keys. Both methods report problems
 * through PushLog instead of throwing.
 */
package com.lenovo.lsf.push.stat.vo;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.push.log.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application and Engine version information encapsulation <br>
 */
public class AppVersionInfo {
    public String appId;
    public String appVerName;
    public String appVerCode;
    public String pid;

    /** Integrated mode */
    public String integratedMode;
    /** Work mode */
    public String engineWorkMode;
    /** Push Engine Version Code */
    public String engineVerCode;
    /** Push Engine Version */
    public String engineVerName;

    /** Application package name */
    public String pkgName;

    public static final String PID = "pid";
    /**
     * appId is serialized under the key "sid", not "appId".
     */
    public static final String APPID = "sid";
    public static final String APP_VER_CODE = "appVerCode";
    public static final String APP_VER_NAME = "appVerName";
    public static final String PKG_NAME = "pkgName";
    /**
     * The short keys pn, vn and vc are used only by getInstallAppInfo.
     */
    public static final String PKGNAME = "pn";
    public static final String VERSIONNAME = "vn";
    public static final String VERSIONCODE = "vc";
    public static final String ENGINE_VER_CODE = "engineVerCode";
    public static final String ENGINE_VER_NAME = "engineVerName";
    public static final String INTEGRATED_MODE = "integratedMode";
    public static final String ENGINE_WORK_MODE = "engineWorkMode";

    /**
     * Checks the required fields
     * 
     * @return a description of the first empty required field, or null if
     *         all of them are set
     */
    public String getError() {
        String error = null;

        // Checks run in the order pid, appId, pkgName, appVerName, appVerCode, engineVerCode,
        // engineVerName, so when both pid and pkgName are empty only "pid is empty" is reported.
        // integratedMode and engineWorkMode are never required.
        if (TextUtils.isEmpty(pid)) {
            error = "pid is empty";
        } else if (TextUtils.isEmpty(appId)) {
            error = "appid is empty";
        } else if (TextUtils.isEmpty(pkgName)) {
            error = "pkgName is empty";
        } else if (TextUtils.isEmpty(appVerName)) {
            error = "appVerName is empty";
        } else if (TextUtils.isEmpty(appVerCode)) {
            error = "appVerCode is empty";
        } else if (TextUtils.isEmpty(engineVerCode)) {
            error = "engineVerCode is empty";
        } else if (TextUtils.isEmpty(engineVerName)) {
            error = "engineVerName is empty";
        }

        return error;
    }

    /**
     * Converts the entity into a JSON string, or an empty string on error
     */
    public String getInfoStr(Context context) {
        String strValue = "";

        String error = getError();
        // Any missing required field yields an empty string, not null, after a warning is logged.
        if (!TextUtils.isEmpty(error)) {
            PushLog.warn(context, "AppVersionInfo.getInfoStr", "error = " + error);
            return strValue;
        }

        JSONObject info = new JSONObject();
        try {
            info.put(PID, pid);
            info.put(APPID, appId);
            info.put(PKG_NAME, pkgName);
            info.put(APP_VER_NAME, appVerName);
            info.put(APP_VER_CODE, appVerCode);
            info.put(ENGINE_VER_CODE, engineVerCode);
            info.put(ENGINE_VER_NAME, engineVerName);

            // Optional modes are added only when non-empty, so an empty string leaves the key out
            // entirely.
            if (!TextUtils.isEmpty(integratedMode)) {
                info.put(INTEGRATED_MODE, integratedMode);
            }

            if (!TextUtils.isEmpty(engineWorkMode)) {
                info.put(ENGINE_WORK_MODE, engineWorkMode);
            }

            strValue = info.toString();

        } catch (JSONException e) {
            // On failure strValue keeps its initial empty string.
            PushLog.warn(context, "AppVersionInfo.getInfoStr", "e = " + e);
        }

        return strValue;
    }

    /**
     * Converts the package name and version into a JSON object, or null if
     * any of them is empty
     */
    public JSONObject getInstallAppInfo(Context context) {
        JSONObject info = null;

        // pid, appId and the engine fields are not checked here, so this succeeds on records that
        // getError rejects.
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(appVerName)
                || TextUtils.isEmpty(appVerCode)) {
            PushLog.warn(context, "LocalInstallAppInfo.getInfoStr",
                    "pkgName or verName or vercode is empty");
            return info;
        }

        info = new JSONObject();

        try {
            info.put(PKGNAME, pkgName);
            info.put(VERSIONNAME, appVerName);
            info.put(VERSIONCODE, appVerCode);
        } catch (JSONException e) {
            // A put failure still returns the object with whichever keys were added before it.
            e.printStackTrace();
        }

        return info;
    }
}
