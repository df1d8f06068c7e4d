/*
 * Holds the fields of a prepaid charge card payment and turns them into the JSON body that
 * BaseRequest.toJson wraps. Setters fill the fields before getJSONObject runs. Optional string
 * fields are written only when non-empty, while device fields and numeric amounts are always
 * written, falling back to their defaults.
 */
package com.lenovo.lsf.pay.net.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeCardRequest extends BaseRequest {

    private static final long serialVersionUID = 7429985382815450877L;
    /**
     * Sent in the body under the key "stSign", not under its own name.
     */
    private String stEncrptKey;
    private String cpOrderID;// :商户订单号
    private String appID;// :商户ID
    /**
     * Device defaults of fifteen zeros or an empty string go out when no setter runs, so the body
     * always carries these keys.
     */
    private String terminalID = "000000000000000";// :设备ID
    private String oSType = "";// :系统类型
    private String iMEI = "000000000000000";// :imei号
    private String iMSI = "000000000000000";// :imsi号
    private String macID = "";// :mac地址
    /**
     * Written to the body under the key "payType".
     */
    private int channel;// :支付渠道
    private int denomination;// :面值
    private int fee;// :价格
    private int feeID;// :计费点ID
    private String orderDesc;// :商品描述
    private String cardType;// :充值卡类型
    private String cardID;// :充值卡号
    private String cardPwd;// :充值卡密码
    /**
     * Sent as "rsaVer" on every request; stays "1.0" unless setRsaVer changes it.
     */
    private String rsaVer = "1.0";
    
    public void setStEncrptKey(String stEncrptKey) {
        this.stEncrptKey = stEncrptKey;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setOSType(String oSType) {
        this.oSType = oSType;
    }

    public void setIMEI(String iMEI) {
        this.iMEI = iMEI;
    }

    public void setIMSI(String iMSI) {
        this.iMSI = iMSI;
    }

    public void setMacID(String macID) {
        this.macID = macID;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDenomination(int denomination) {
        this.denomination = denomination;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setFeeID(int feeID) {
        this.feeID = feeID;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public JSONObject getJSONObject() {
        try {
            // A fresh object on each call, so repeated calls reflect the latest setter values.
            JSONObject jo = new JSONObject();
            // TextUtils.isEmpty is true for both null and "", so an unset or empty appID leaves
            // the key out rather than sending an empty value.
            if (!TextUtils.isEmpty(appID)) {
                jo.put("appID", appID);
            }
            // authName is the field that BaseRequest.setAuthName fills.
            if (!TextUtils.isEmpty(authName)) {
                jo.put("authName", authName);
            }
            if(!TextUtils.isEmpty(stEncrptKey)){
                jo.put("stSign", stEncrptKey);
            }

            // These puts are unconditional: a string set to null is dropped by JSONObject.put, and
            // int fields left unset go out as 0, for example "payType": 0 and "fee": 0.
            jo.put("terminalID", terminalID);
            jo.put("oSType", oSType);
            jo.put("imei", iMEI);
            jo.put("imsi", iMSI);
            jo.put("macId", macID);
            jo.put("payType", channel);
            jo.put("denomination", denomination);
            jo.put("fee", fee);
            jo.put("feeID", feeID);

            if (!TextUtils.isEmpty(orderDesc)) {
                jo.put("orderDesc", orderDesc);
            }

            // Card type, number and password are each optional and omitted when empty.
            if (!TextUtils.isEmpty(cardType)) {
                jo.put("cardType", cardType);
            }
            if (!TextUtils.isEmpty(cardID)) {
                jo.put("cardID", cardID);
            }
            if (!TextUtils.isEmpty(cardPwd)) {
                jo.put("cardPwd", cardPwd);
            }
            jo.put("rsaVer", rsaVer);
            return jo;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }
    
    public void setRsaVer(String rsaVer) {
        this.rsaVer = rsaVer;
    }
    
    /**
     * Gives key:value text of the device, channel and fee fields only, without card number or
     * password; with the defaults, feeID 5 and fee 100 it yields
     * terminalID:"000000000000000",oSType:"",imei:"000000000000000",imsi:"000000000000000",macId:"",payType:0,feeID:5,fee:100.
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
    
    public String getAppID() {
        return appID;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCardPwd() {
        return cardPwd;
    }

    public String getCardType() {
        return cardType;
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

    public int getFeeID() {
        return feeID;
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

    public String getRsaVer() {
        return rsaVer;
    }

    public String getStEncrptKey() {
        return stEncrptKey;
    }

    public String getTerminalID() {
        return terminalID;
    }

    // 以非受检方式重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The result is never produced; returning RuntimeException lets getJSONObject write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

}
