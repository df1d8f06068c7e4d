/*
 * Parses the common envelope of a server JSON reply: resultCode, errorMsg, errorUrl and an
 * optional body object, and keeps the parsed objects for subclasses. Subclasses call parseJson
 * first and then read their own fields from mBodyJsonObject. Their toString methods extend the
 * mBuffer that this toString rebuilds.
 */
package com.lenovo.lsf.pay.net.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 基础响应基类，定义一些响应中常用的参数信息
 */
public class BaseResponse implements IResponse {
    public static final int RETCODE_NETWORK_EXCEPTION_NO_RESP = -99;
    public static final int RETCODE_NETWORK_EXCEPTION = -1;
    /**
     * parseJson stores this code when the reply has no resultCode.
     */
    public static final int RETCODE_DATA_ERROR = -3;
    public static final int RETCODE_UNNCONNECT = -2;
    public static final int RETCODE_SUCCESS = 0;
    
    public static final int RETCODE_LESS_PARAM = 2;
    
    public static final int RETCODE_OPEN_SESSION_OLD = 9;

    /**
     * The default is RETCODE_NETWORK_EXCEPTION, so a response that was never parsed reads
     * as a network error.
     */
    protected int errorCode = RETCODE_NETWORK_EXCEPTION; //返回错误码

    protected String errorMsg = ""; //错误信息

    protected String errorUrl = ""; //错误信息连接
    
    protected String payTransID;
    
    protected JSONObject mJsonObject;
    
    protected JSONObject mBodyJsonObject;
    
    /**
     * Rebuilt on each toString call. Subclass toString methods append to it after calling
     * super.toString().
     */
    protected StringBuffer mBuffer;

    /**
     * 解析Json响应消息中的公共字段
     */
    public void parseJson(String json) {
        try {
            // A null or empty reply throws JSONException before any field is set, so errorCode
            // keeps its prior value, -1 on a fresh object.
            if(json == null || "".equals(json)) throw new JSONException("response is null.");
            // The cast requires the reply to be a JSON object. A top-level array or plain value
            // fails with ClassCastException, which is rethrown like the other errors.
            mJsonObject = (JSONObject) new JSONTokener(json).nextValue();
            if (!mJsonObject.isNull("resultCode")) {
                errorCode = mJsonObject.getInt("resultCode");
            } else {
                // A reply whose resultCode is missing or null is treated as a data error, code -3.
                errorCode = BaseResponse.RETCODE_DATA_ERROR;
            }
            // When absent, errorMsg and errorUrl keep their previous values, which are empty
            // strings on a fresh object.
            if (!mJsonObject.isNull("errorMsg")) {
                errorMsg = mJsonObject.getString("errorMsg");
            }
            if (!mJsonObject.isNull("errorUrl")) {
                errorUrl = mJsonObject.getString("errorUrl");
            }
            if (!mJsonObject.isNull("body")) {
                mBodyJsonObject = mJsonObject.getJSONObject("body");
            }
            // transID is taken from the body, not from the top level, and optString returns it as
            // a string instead of throwing.
            if (mBodyJsonObject != null && !mBodyJsonObject.isNull("transID")) {
            	payTransID =mBodyJsonObject.optString("transID");
            }
        } catch (Throwable e) {
        	throw rethrow(e);
        }
    }

    /*
     * 解析json数组到String数组中
     */
    public String[] parseArray(JSONArray jsonArr) {
        try {
            // A null or empty array returns null rather than an empty array, so callers must check
            // for null.
            if (jsonArr != null && jsonArr.length() != 0) {
                String[] arrayString = new String[jsonArr.length()];
                for (int i = 0; i < arrayString.length; i++) {
                    arrayString[i] = jsonArr.getString(i);
                }
                return arrayString;
            } else {
                return null;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorUrl() {
        return this.errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }
    
    public String getPayTransID() {
        return this.payTransID;
    }
    
    public void setPayTransID(String payTransID) {
        this.payTransID = payTransID;
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public String toString() {
        mBuffer = new StringBuffer();
        // For example, errorCode 0, errorMsg ok and transID T1 give
        // errorCode:0,errorMsg:ok,transID:T1.
        mBuffer.append("errorCode:").append(errorCode).append(",errorMsg:").append(errorMsg)
                .append(",transID:").append(payTransID);
        return mBuffer.toString();
    }
}
