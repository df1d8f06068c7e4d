/*
 * Holds the pay request's fields: setters fill them, and getJSONObject builds the body under the
 * server's names, for example mac as macId, price as fee, waresId as feeID and exOrderNo as
 * cpOrderID. toString gives a shorter text over appID, feeID, fee, quantity and cpOrderID only.
 * authName belongs to the BaseRequest parent and is filled through setAppKey.
 */
package com.lenovo.pay.service.message.request;

import com.lenovo.lsf.pay.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cashier's pay request (mobile_pay): the order total from the V-coin balance. Its body uses
 * the pay server's field names; it is signed with the CP's private key.
 */
public class PayRequest2 extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String terminalId;
    private String clientType;
    private String useCashBalance;
    private String imsi;
    private String imei;
    private String mac;
    private int price;
    private String waresId;
    private int quantity;
    private String waresName;
    private String exOrderNo;
    private String cpPrivateInfo;
    private String notifyUrl;
    private String version;
    private String protocolVersion;
    /**
     * Sent as a JSON boolean; PayRequestSender sets it just before sending.
     */
    private boolean checkPassword;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The Lenovo ID ticket, sent as authName; the request is still signed with the CP's key. */
    @Override
    public void setAppKey(String st) {
        // Stored in the inherited authName field, which getJSONObject writes under "authName".
        this.authName = st;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setUseCashBalance(String useCashBalance) {
        this.useCashBalance = useCashBalance;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setWaresId(String waresId) {
        this.waresId = waresId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setWaresName(String waresName) {
        this.waresName = waresName;
    }

    public void setExOrderNo(String exOrderNo) {
        this.exOrderNo = exOrderNo;
    }

    public void setCpPrivateInfo(String cpPrivateInfo) {
        this.cpPrivateInfo = cpPrivateInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setCheckPassword(boolean checkPassword) {
        this.checkPassword = checkPassword;
    }

    @Override
    public JSONObject getJSONObject() {
        try {
            // fee is sent as a string while quantity stays a number: price 600 and quantity 2 give
            // "fee":"600" and "quantity":2. JSONObject.put removes the key for a null value, so
            // unset string fields are left out of the body.
            return new JSONObject().put("appID", appId).put("authName", authName).put("terminalID", terminalId)
                    .put("clientType", clientType).put("useCashBalance", useCashBalance).put("imsi", imsi)
                    .put("imei", imei).put("macId", mac).put("fee", String.valueOf(price)).put("feeID", waresId)
                    .put("quantity", quantity).put("waresName", waresName).put("cpOrderID", exOrderNo)
                    .put("cpPrivate", cpPrivateInfo).put("notifyUrl", notifyUrl).put("version", version)
                    .put("protocolVersion", protocolVersion).put("checkPassword", checkPassword);
        } catch (JSONException e) {
            // put fails only on values JSON cannot hold; the exception is rethrown unchecked so
            // callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /** The text the signature covers. */
    @Override
    public String toString() {
        // Unlike the JSON body, this text quotes the strings and leaves fee and quantity bare, and
        // a null string shows as null inside quotes. For example, appId a1, waresId w9, price 600,
        // quantity 2 and exOrderNo o7 give
        // appID:"a1",feeID:"w9",fee:600,quantity:2,cpOrderID:"o7".
        return "appID:\"" + appId + "\",feeID:\"" + waresId + "\",fee:" + price + ",quantity:" + quantity
                + ",cpOrderID:\"" + exOrderNo + "\"";
    }
}
