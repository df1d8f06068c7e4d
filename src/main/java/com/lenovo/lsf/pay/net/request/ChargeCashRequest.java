/*
 * Carries a cash payment request that can be sent two ways: getJSONObject builds the body that
 * BaseRequest.toJson wraps, and getParamsmap returns the same six values in a key-sorted TreeMap.
 * Both read outTradeNo, body, transID, timestamp, returnUrl and merchantId, with merchantId going
 * out under "appid". The other fields are only stored for the getters, toString and
 * toUnsignString.
 */
package com.lenovo.lsf.pay.net.request;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeCashRequest extends BaseRequest {

    private static final long serialVersionUID = 4139422962035868159L;
    /**
     * Passed through as given; no format is checked here.
     */
    private String timestamp;// 时间戳
    private String _input_charset;
    private String merchantId;
    private String merchantOrderId;
    private String outTradeNo;
    private String tradeNo;
    /**
     * Product name; it becomes the inner "body" key, nested inside the outer "body" that toJson
     * adds, so the two do not clash.
     */
    private String body;
    private int payType;
    private int requestType;
    private String returnUrl;
    private String userName;
    private String userId;
    private String sign_type;
    private String transID;

    /*
     * 设置商户的商品名称
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 设置商户ID
     */
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * 设置商品订单号
     */
    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    /**
     * 设置交易订单号
     */
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * 设置用户名称
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTimestamp(String date) {
        this.timestamp = date;
    }

    public void set_input_charset(String charset) {
        this._input_charset = charset;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    @Override
    public JSONObject getJSONObject() {
        try {
            JSONObject jo = new JSONObject();
            // A null field is left out of the JSON, since JSONObject.put with a null value removes
            // the key.
            jo.put("outTradeNo", outTradeNo);
            jo.put("body", body);
            jo.put("transID", transID);
            jo.put("timestamp", timestamp);
            jo.put("returnUrl", returnUrl);
            // Sent as "appid", matching the key used in getParamsmap.
            jo.put("appid", merchantId);
            return jo;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Lists merchant, order, trade and user fields as key:value text, with the timestamp printed
     * unquoted.
     */
    public String toString() {
        String result = "";
        result += "merchantId:\"" + merchantId + "\"";
        result += ",merchantOrderId:\"" + merchantOrderId + "\"";
        result += ",tradeNo:\"" + tradeNo + "\"";
        result += ",userName:\"" + userName + "\"";
        result += ",userId:\"" + userId + "\"";
        result += ",timestamp:" + timestamp;
        return result;
    }

    /**
     * Produces the same text as toString, field for field.
     */
    public String toUnsignString() {
        String result = "";

        result += "merchantId:\"" + merchantId + "\"";
        result += ",merchantOrderId:\"" + merchantOrderId + "\"";
        result += ",tradeNo:\"" + tradeNo + "\"";
        result += ",userName:\"" + userName + "\"";
        result += ",userId:\"" + userId + "\"";
        result += ",timestamp:" + timestamp;

        return result;
    }

    @Override
    public TreeMap getParamsmap() {

        // A TreeMap keeps keys in natural String order, so iteration gives appid, body,
        // outTradeNo, returnUrl, timestamp, transID whatever the insertion order; unlike the JSON,
        // null values stay in the map as entries.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("outTradeNo", outTradeNo);
        map.put("body", body);
        map.put("appid", merchantId);
        map.put("transID", transID);
        map.put("timestamp", timestamp);
        map.put("returnUrl", returnUrl);
        return map;
    }
    
    public void setRequestType(int type) {
        this.requestType = type;
    }
    
    public void setReturnUrl(String url) {
        this.returnUrl = url;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    /**
     * transID is read by both getJSONObject and getParamsmap.
     */
    public void setTransID(String transID) {
        this.transID = transID;
    }

    /* getters */
    public String getBody() {
        return body;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public int getPayType() {
        return payType;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTransID() {
        return transID;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String get_input_charset() {
        return _input_charset;
    }

    // 以非受检方式重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns; the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
