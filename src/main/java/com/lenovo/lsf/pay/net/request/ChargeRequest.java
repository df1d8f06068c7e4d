/*
 * Describes a charge request and offers two encodings: getJSONObject builds the body that
 * BaseRequest.toJson wraps, and getParamsmap builds a key-sorted TreeMap of merchant and trade
 * values. The two draw on different fields: the JSON sends the channel as "payType", while the map
 * sends the separate payType field, and appID and cpOrderID appear in the map as "merchantId" and
 * "merchantOrderId". Setters must run before either builder, since both read the current field
 * values.
 */
package com.lenovo.lsf.pay.net.request;

import android.text.TextUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeRequest extends BaseRequest {

    private static final long serialVersionUID = 4139422962035868159L;
    // 以下参数带TreeMap
    private String timestamp;// 时间戳
    private String _input_charset;

    /**
     * Written to the body as "stSign" when non-empty.
     */
    private String stEncrptKey;
    private int freeSecret;
    private String appID;// :商户ID
    /**
     * Device fields default to fifteen zeros or an empty string, so the body carries these keys
     * even if no setter runs.
     */
    private String terminalID = "000000000000000";// :设备ID
    private String oSType = "";// :系统类型
    private String iMEI = "000000000000000";// :imei号
    private String iMSI = "000000000000000";// :imsi号
    private String macID = "";// :mac地址
    private int channel;// :支付渠道
    private int denomination;// :面值
    private int fee;// :价格
    /**
     * A String here, so toString prints "null" when it was never set.
     */
    private String feeID;// :计费点ID
    private int firstContractPay;
    private String alipayReturnUrl;
    private String orderDesc;// :商品描述
    /**
     * Starts as "", which getJSONObject treats as absent and getParamsmap sends as an empty value.
     */
    private String cpOrderID = "";// :商户订单号
    private String appType;
    private String tradeNo;
    private String returnUrl;
    /**
     * requestType and payType are read by getParamsmap, not by getJSONObject.
     */
    private int requestType;
    private int payType;
    /**
     * Always sent as "rsaVer"; "1.0" unless setRsaVer runs.
     */
    private String rsaVer = "1.0";

    public void setStEncrptKey(String key) {
        this.stEncrptKey = key;
    }

    public void setFreeSecret(int secret) {
        this.freeSecret = secret;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
    
    public void setAlipayReturnUrl(String url) {
        this.alipayReturnUrl = url;
    }

    public void setFirstContractPay(int firstContractPay) {
        this.firstContractPay = firstContractPay;
    }

    public void setFeeID(String feeID) {
        this.feeID = feeID;
    }

    /**
     * 设置商户订单号
     *
     * @param cpOrderID
     */
    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    /**
     * 设置商户ID
     */
    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * 设置设备ID
     */
    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    /**
     * 设置系统类型
     */
    public void setOSType(String oSType) {
        this.oSType = oSType;
    }

    /**
     * 设置IMEI
     */
    public void setIMEI(String iMEI) {
        this.iMEI = iMEI;
    }

    /**
     * 设置IMSI
     *
     * @param iMSI
     */
    public void setIMSI(String iMSI) {
        this.iMSI = iMSI;
    }

    /**
     * 设置MacID
     */
    public void setMacID(String macID) {
        this.macID = macID;
    }

    /**
     * 设置支付渠道
     *
     * @param channel
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * 设置面值
     *
     * @param denomination
     */
    public void setDenomination(int denomination) {
        this.denomination = denomination;
    }

    /**
     * 设置价格
     *
     * @param fee
     */
    public void setFee(int fee) {
        this.fee = fee;
    }

    /**
     * 设置支付描述
     *
     * @param orderDesc
     */
    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setRsaVer(String rsaVer) {
        this.rsaVer = rsaVer;
    }

    @Override
    public JSONObject getJSONObject() {
        try {
            JSONObject jo = new JSONObject();
            // TextUtils.isEmpty is true for null and "", so each guarded key is omitted rather
            // than sent empty.
            if (!TextUtils.isEmpty(appID)) {
                jo.put("appID", appID);
            }
            if (!TextUtils.isEmpty(authName)) {
                jo.put("authName", authName);
            }
            if (!TextUtils.isEmpty(stEncrptKey)) {
                jo.put("stSign", stEncrptKey);
            }

            // Unguarded puts: int fields always appear, as 0 if unset, and a null string is
            // dropped by JSONObject.put.
            jo.put("terminalID", terminalID);
            jo.put("oSType", oSType);
            jo.put("imei", iMEI);
            jo.put("imsi", iMSI);
            jo.put("macId", macID);
            // The body's "payType" comes from channel, not from the payType field that
            // getParamsmap uses.
            jo.put("payType", channel);
            jo.put("denomination", denomination);
            jo.put("fee", fee);
            // 计费点ID
            jo.put("feeID", feeID);
            // freeSecret and firstContractPay are always sent, 0 when unset.
            jo.put("freeSecret", freeSecret);

            jo.put("firstContractPay", firstContractPay);

            // alipayReturnUrl is optional and omitted when empty.
            if (!TextUtils.isEmpty(alipayReturnUrl)) {
                jo.put("alipayReturnUrl", alipayReturnUrl);
            }

            if (!TextUtils.isEmpty(orderDesc)) {
                jo.put("orderDesc", orderDesc);
            }
            // 商户订单号
            if (!TextUtils.isEmpty(cpOrderID)) {
                jo.put("cpOrderID", cpOrderID);
            }

            if (!TextUtils.isEmpty(appType)) {
                jo.put("appType", appType);
            }

            jo.put("rsaVer", rsaVer);
            return jo;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Summarises device, channel and fee fields as key:value text; feeID is printed unquoted, so
     * an unset one appears as feeID:null.
     */
    public String toString() {
        String result = "";
        result += "terminalID:\"" + terminalID + "\"";
        result += ",oSType:\"" + oSType + "\"";
        result += ",imei:\"" + iMEI + "\"";
        result += ",imsi:\"" + iMSI + "\"";
        result += ",macId:\"" + macID + "\"";
        result += ",payType:" + channel;
        result += ",feeID:" + feeID;
        result += ",fee:" + fee;
        return result;
    }
    
    public void setReturnUrl(String url) {
        this.returnUrl = url;
       }
    
    public void setRequestType(int type) {
    this.requestType = type;
       }
    
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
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

    @Override
    public TreeMap getParamsmap() {

        // Unlike the JSON, null values stay in the map. Keys sort by natural String order, and '_'
        // sorts before lowercase letters, so iteration gives _input_charset, merchantId,
        // merchantOrderId, payType, requestType, returnUrl, timestamp, tradeNo.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("merchantId", appID);
        map.put("merchantOrderId", cpOrderID);
        map.put("tradeNo", tradeNo);
        // Ints become decimal strings, so an unset payType is sent as "0".
        map.put("payType", String.valueOf(payType));
        map.put("timestamp", timestamp);
        map.put("_input_charset", _input_charset);
        map.put("requestType", String.valueOf(requestType));
        // returnUrl is sent only here; getJSONObject uses alipayReturnUrl instead.
        map.put("returnUrl", returnUrl);
        return map;
    }

    public String getAlipayReturnUrl() {
        return alipayReturnUrl;
    }

    public String getAppID() {
        return appID;
    }

    public int getChannel() {
        return channel;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public int getDenomination() {
        return denomination;
    }

    public int getFee() {
        return fee;
    }

    public String getFeeID() {
        return feeID;
    }

    public int getFirstContractPay() {
        return firstContractPay;
    }

    public int getFreeSecret() {
        return freeSecret;
    }

    public String getIMEI() {
        return iMEI;
    }

    public String getIMSI() {
        return iMSI;
    }

    public String getMacID() {
        return macID;
    }

    public String getOSType() {
        return oSType;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public int getPayType() {
        return payType;
    }

    public int getRequestType() {
        return requestType;
    }
    
    public String getReturnUrl() {
        return returnUrl;
    }
    
    
    public String getRsaVer() {
        return rsaVer;
    }

    public String getStEncrptKey() {
        return stEncrptKey;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String get_input_charset() {
        return _input_charset;
    }

    // 以非受检方式重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns; the RuntimeException return type lets getJSONObject write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

}
