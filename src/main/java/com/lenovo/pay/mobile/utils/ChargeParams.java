/*
 * Turns a JSON charge request string into a read-mostly holder of payment fields. The constructor
 * does all of the parsing. appId is required, and every other key is optional and keeps its
 * default when it is absent or JSON null. isValid records whether parsing reached the end, so
 * callers should check it before trusting the values. The setters let callers overwrite some
 * values after parsing without touching isValid.
 */
package com.lenovo.pay.mobile.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChargeParams {
    private String appId = "";
    private String appKey = "";

    /**
     * fee，单位分
     */
    private int fee = 0;
    /**
     * 需要充值的金额
     */
    private int needCharge = 0;
    /**
     * 用户看到的订单描述
     */
    private String orderDesc = "";

    /**
     * True only when the constructor read the whole object without a JSONException. It stays false
     * for null or empty input.
     */
    private boolean isValid = false;
    private String stData = "";
    private String stEncrptKey = "";

    private int balance = 0;

    private String cpOrderID;

    private String notifyurl;
    private String cpprivateinfo;
    private int waresid;
    private String wasename;
    private String exorderno;
    private int price;
    private int quantity;
    private String signvalue;


    private String accountName;


    /**
     * Null or empty input skips parsing, so every field keeps its default and isValid stays false.
     */
    public ChargeParams(String info_Params) {
        if (!TextUtils.isEmpty(info_Params)) {
            try {
                // The tokener reads only the first JSON value, and the code expects that value to
                // be an object.
                JSONObject jsonparamsobj = (JSONObject) new JSONTokener(info_Params)
                        .nextValue();
                // appId is read with getString, so a missing key throws JSONException. Because it
                // is read first, every field then keeps its default and isValid stays false.
                appId = jsonparamsobj.getString("appId");
                // isNull is true both for a missing key and for an explicit null. cpOrderID and
                // accountName then stay null, and the other fields stay 0 or "". A non-numeric
                // value here makes getInt throw, and fields assigned earlier keep their parsed
                // values.
                if (!jsonparamsobj.isNull("fee")) {
                    fee = jsonparamsobj.getInt("fee");
                }
                if (!jsonparamsobj.isNull("needCharge")) {
                    needCharge = jsonparamsobj.getInt("needCharge");
                }
                if (!jsonparamsobj.isNull("orderDesc")) {
                    orderDesc = jsonparamsobj.getString("orderDesc");
                }

                if (!jsonparamsobj.isNull("cpOrderID")) {
                    cpOrderID = jsonparamsobj.getString("cpOrderID");
                }

                if (!jsonparamsobj.isNull("appKey")) {
                    appKey = jsonparamsobj.getString("appKey");
                }

                // The JSON key is "st", not "stData".
                if (!jsonparamsobj.isNull("st")) {
                    stData = jsonparamsobj.getString("st");
                }

                if (!jsonparamsobj.isNull("stEncrptKey")) {
                    stEncrptKey = jsonparamsobj.getString("stEncrptKey");
                }

                if (!jsonparamsobj.isNull("balance")) {
                    balance = jsonparamsobj.getInt("balance");
                }

                if (!jsonparamsobj.isNull("accountName")) {
                    accountName = jsonparamsobj.getString("accountName");
                }

                // Reached only after every read above has succeeded.
                isValid = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setStEncrptKey(String stKey) {
        this.stEncrptKey = stKey;
    }

    public void setStData(String st) {
        this.stData = st;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getBalance() {
        return balance;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getCpprivateinfo() {
        return cpprivateinfo;
    }

    public String getExorderno() {
        return exorderno;
    }

    public int getFee() {
        return fee;
    }

    public int getNeedCharge() {
        return needCharge;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public int getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSignvalue() {
        return signvalue;
    }

    public String getStData() {
        return stData;
    }

    public String getStEncrptKey() {
        return stEncrptKey;
    }

    public int getWaresid() {
        return waresid;
    }

    public String getWasename() {
        return wasename;
    }

    public boolean isValid() {
        return isValid;
    }
}
