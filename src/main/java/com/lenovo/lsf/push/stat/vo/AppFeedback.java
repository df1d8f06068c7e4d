/*
 * Builds feedback JSON strings by hand in a StringBuilder instead of through JSONObject. Each
 * public getEventStr opens a brace, appends key-value pairs through add, and closes the brace. The
 * two message-based variants share addMsg for the common fields, and the install variant appends
 * package and version fields after them. add decides on the comma from the buffer length and skips
 * null values, so absent fields are left out rather than written as null.
 */
package com.lenovo.lsf.push.stat.vo;

import android.content.Context;

import com.lenovo.lsf.push.message.PushMessage;

import org.json.JSONObject;

/**
 * Feedback encapsulation object
 */
public class AppFeedback {
    public static final String FBID = "feedbackId";
    public static final String EVENT_NAME = "eventName";
    public static final String EVENT_DISPLAY = "display";
    public static final String EVENT_DISPLAY_2ND = "display2nd";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_CLICK_2ND = "click2nd";
    public static final String EVENT_ACTIVATE = "activate";
    public static final String EVENT_NAC_DATA = "nacData";
    
    public static final String EVENT_DISPLAY_INSTALL = "displayInstall";
    public static final String EVENT_INSTALL = "install";
    public static final String EVENT_DOWNLOAD = "download";
    public static final String EVENT_EXIST = "exist";
    public static final String EVENT_ENGINE_UPGRADE = "engineUpgrade";

    public static final String SID = "sid";
    public static final String BIZ_TYPE = "bizType";
    public static final String BIZ_FAKE = "fake";
    public static final String VALUE = "value";

    public static final String SUCCESS = "success";
    public static final String ERR_CODE = "errCode";

    public static final String PKG_NAME = "pkgName";
    public static final String CURR_VER = "currVer";
    public static final String TARGET_VER = "targetVer";

    /**
     * Builds the feedback JSON string of an event on a push message
     */
    public static String getEventStr(
            Context context,
            String eventName,
            PushMessage msg,
            String errCode) {
        StringBuilder buffer = new StringBuilder(300);
        buffer.append("{");

        // Feedback field
        addMsg(buffer, eventName, msg, errCode);

        buffer.append("}");

        return buffer.toString();
    }

    /**
     * Builds the feedback JSON string of an installation event
     */
    public static String getEventStr(
            Context context,
            String eventName,
            PushMessage msg,
            AppInstall install) {
        StringBuilder buffer = new StringBuilder(300);
        buffer.append("{");

        // Feedback field
        addMsg(buffer, eventName, msg, install.getResult());

        // Other fields
        add(buffer, PKG_NAME, install.getPackageName());
        add(buffer, CURR_VER, install.getCurrentVersion());
        add(buffer, TARGET_VER, install.getTargetVersion());
        buffer.append("}");

        return buffer.toString();
    }

    /**
     * Builds the feedback JSON string of a step of an event
     */
    public static String getEventStr(
            String fbid,
            int stepId,
            String eventName,
            String errCode) {
        StringBuilder buffer = new StringBuilder(300);
        buffer.append("{");

        add(buffer, FBID, fbid);
        add(buffer, EVENT_NAME, eventName);
        // stepId is boxed to an Integer, so add writes it unquoted, e.g. "stepId":3.
        add(buffer, "stepId", stepId);

        // Matching ignores case, so "SUCCESS" or "success" gives success:true with no errCode. Any
        // other value, including null, gives success:false, and add then drops a null errCode.
        if (SUCCESS.equalsIgnoreCase(errCode)) {
            add(buffer, SUCCESS, true);
        } else {
            add(buffer, SUCCESS, false);
            add(buffer, ERR_CODE, errCode);
        }

        buffer.append("}");

        return buffer.toString();
    }

    private static void addMsg(
            StringBuilder buffer,
            String eventName,
            PushMessage msg,
            String errCode) {
        add(buffer, FBID, msg.feedbackId);

        String sid = msg.getSid();
        // A missing sid is replaced by the fixed value "rsys", so the sid key is always present.
        if (sid == null) {
            sid = "rsys";
        }
        add(buffer, SID, sid);
        add(buffer, EVENT_NAME, eventName);

        // Messages with a fakeValue are tagged bizType "fake" and carry that value; otherwise
        // neither key appears.
        if (msg.fakeValue != null) {
            add(buffer, BIZ_TYPE, BIZ_FAKE);
            add(buffer, VALUE, msg.fakeValue);
        }

        if (SUCCESS.equalsIgnoreCase(errCode)) {
            add(buffer, SUCCESS, true);
        } else {
            add(buffer, SUCCESS, false);
            add(buffer, ERR_CODE, errCode);
        }
    }

    private static void add(StringBuilder buffer, String key, Object value) {
        if (value == null) {
            return;
        }

        // Before the first pair only the opening brace is in the buffer, so length 1 means no
        // comma. Any written pair makes the length at least 6: after {"feedbackId":"a" the length
        // is 17, and the next pair is prefixed with a comma.
        if (buffer.length() > 3) {
            buffer.append(",");
        }

        // Keys are written without escaping, so only the plain key strings used in this class are
        // passed here.
        buffer.append("\"").append(key).append("\":");

        // Strings are quoted and escaped as JSON strings. Other values use their string form, so
        // booleans and numbers stay unquoted.
        if (value instanceof String) {
            buffer.append(JSONObject.quote((String) value));
        } else {
            buffer.append(value);
        }
    }

    private AppFeedback() {
    }
}
