/*
 * Parses the initialization response used by the cashier. When the base parse leaves errorCode at
 * 0, parseJson copies version and display strings and turns "configList" into a string map. It
 * turns "goodsList" into Fee objects and "channelList" into Channel objects, and builds a
 * UserInfoResponse from the nested "userInfo" object. Later calls read those results: getFee
 * searches the fees by id, and the pay and charge channel getters filter channels by bits of each
 * channel's visible value. setChannelList can also replace the channels from JSON text.
 */
package com.lenovo.lsf.pay.net.response;

import android.text.TextUtils;

import com.lenovo.lsf.pay.net.parameter.Channel;
import com.lenovo.lsf.pay.net.parameter.Fee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化Response
 * 
 */
public class InitResponse extends BaseResponse {

    private static final long serialVersionUID = 8536816043758788146L;

    private String paymentTip; // 货币单位
    private String configVer; // 配置版本信息
    private String appConfigVer; // app版本号
    private String appName;
    /**
     * Every value is stored as a string, keyed by the names in the body's "configList" object. The
     * map is null until a parse sees that key or setConfigList is called.
     */
    private HashMap configList = null;
    private String strNotice; // 收银台公告
    private ArrayList channelList; // 支持充值渠道列表
    private ArrayList feeList; // 可用充值面额列表
    private UserInfoResponse userInfo;

    public void setPaymentTip(String tip) {
        paymentTip = tip;
    }

    public void setConfigVer(String version) {
        configVer = version;
    }

    public void setAppConfigVer(String value) {
        appConfigVer = value;
    }

    public void setAppName(String name) {
        appName = name;
    }

    public void setConfigList(HashMap config) {
        configList = config;
    }

    /**
     * Linear scan that returns the first Fee whose id matches and null when none match.
     * TextUtils.equals is used, so a null feeID matches a fee with a null id. feeList must already
     * be set, by a parse or by setFeeList, before this is called.
     */
    public Fee getFee(String feeID) {
        Fee fee = null;
        Iterator<Fee> iter = feeList.iterator();
        while (iter.hasNext()) {
            Fee temp = iter.next();
            if (TextUtils.equals(temp.getFeeID(), feeID)) {
                fee = temp;
                break;
            }
        }

        return fee;
    }

    public void setFeeList(ArrayList fee) {
        feeList = fee;
    }

    public void setUserInfo(UserInfoResponse user) {
        userInfo = user;
    }

    @SneakyThrows
    private ArrayList parseFeeListJsonArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            throw new JSONException("JSONArray is null");
        }
        ArrayList list = new ArrayList();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            Fee fee = new Fee();
            fee.parseJson(jsonArray.getJSONObject(i));
            list.add(fee);
        }

        return list;
    }

    @SneakyThrows
    private ArrayList parseChannelListJsonArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            throw new JSONException("JSONArray is null");
        }
        ArrayList list = new ArrayList();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            Channel channel = new Channel();
            channel.parseJson(jsonArray.getJSONObject(i));
            list.add(channel);
        }

        return list;
    }

    @SneakyThrows
    @Override
    public void parseJson(String jsonStr) {
        super.parseJson(jsonStr);

        if (this.errorCode == 0) {
        	if (null == mBodyJsonObject) {
        		throw new JSONException("body is null");
        	}
            if (!mBodyJsonObject.isNull("configVer")) {
                this.configVer = mBodyJsonObject.getString("configVer");
            }
            if (!mBodyJsonObject.isNull("appConfigVer")) {
                this.appConfigVer = mBodyJsonObject.getString("appConfigVer");
            }
            if (!mBodyJsonObject.isNull("appName")) {
                this.appName = mBodyJsonObject.getString("appName");
            }
            if (!mBodyJsonObject.isNull("announcement")) {
            	this.strNotice = mBodyJsonObject.getString("announcement");
            }
            if (!mBodyJsonObject.isNull("paymentTip")) {
            	this.paymentTip = mBodyJsonObject.getString("paymentTip");
            }
            // obj.get(key).toString() turns each value into text, so 5 becomes "5" and a nested
            // object becomes its JSON text. A fresh map replaces any earlier one. If "configList"
            // is present but not an object, getJSONObject throws JSONException.
            if (mBodyJsonObject.has("configList")) {
                JSONObject obj = mBodyJsonObject.getJSONObject("configList");
                this.configList = new HashMap();
                // get all keys
                Iterator<String> iter = obj.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = obj.get(key).toString();
                    this.configList.put(key, value);
                }
            }
            if (mBodyJsonObject.has("goodsList")) {
                this.feeList = parseFeeListJsonArray(mBodyJsonObject
                        .getJSONArray("goodsList"));
            }
            if (mBodyJsonObject.has("channelList")) {
                this.channelList = parseChannelListJsonArray(mBodyJsonObject
                        .getJSONArray("channelList"));
            }

            // userInfo is replaced with a new object on every parse that reaches this point, even
            // when the body has no "userInfo", so getUserInfo is then not null. Sub-keys that are
            // missing leave its fields at 0 or null. The nested object is copied field by field
            // through the setters rather than through UserInfoResponse.parseJson.
            userInfo = new UserInfoResponse();
            if (mBodyJsonObject.has("userInfo")) {
                JSONObject userInfoObject = mBodyJsonObject.getJSONObject("userInfo");
                if(null != userInfoObject){
                	if(!userInfoObject.isNull("userType")){
                		userInfo.setUserType(userInfoObject.getInt("userType"));
                	}
                	if(!userInfoObject.isNull("isActive")){
                		userInfo.setIsActive(userInfoObject.getInt("isActive"));
                	}
                	if(!userInfoObject.isNull("balance")){
                		userInfo.setBalance(userInfoObject.getInt("balance"));
                	}
                	if(!userInfoObject.isNull("userID")){
                		userInfo.setUserID(userInfoObject.getString("userID"));
                	}
                }
            }
           
        }

    }

    /**
     * Parses JSON array text into Channel objects. Null or empty text leaves the current list
     * untouched. A JSONException is printed and swallowed, and the list again stays as it was,
     * because the assignment happens only after the parse succeeds.
     */
    public void setChannelList(String jason) {
        if (!TextUtils.isEmpty(jason)) {
            try {
                this.channelList = parseChannelListJsonArray(new JSONArray(
                        jason));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when there is no body, or when the "channelList" entry is missing or not an
     * array. Otherwise it returns the text that getString gives for the "channelList" entry.
     */
    public String getChannelListString() {
        if (mBodyJsonObject == null) {
            return null;
        }
        try {
            String jason = mBodyJsonObject.getJSONArray("channelList")
                    .toString();
            return mBodyJsonObject.getString("channelList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps channels whose visible value has the 1 bit set. For example, visible 1 or 3 is kept
     * and visible 2 is not. Order follows channelList, which must be non-null.
     */
    public ArrayList getPayChannelList() {
        ArrayList list = new ArrayList();
        for (Iterator iterator = channelList.iterator(); iterator
                .hasNext();) {
            Channel channel = (Channel) iterator.next();
            if ((1 & channel.getVisible()) > 0) {
                list.add(channel);
            }
        }

        return list;
    }

    /**
     * Keeps channels whose visible value has the 2 bit set. For example, visible 2 or 3 is kept
     * and visible 1 is not, so a channel with 3 appears both here and in the pay list.
     */
    public ArrayList getChargeChannelList() {
        ArrayList list = new ArrayList();
        for (Iterator iterator = channelList.iterator(); iterator
                .hasNext();) {
            Channel channel = (Channel) iterator.next();
            if ((2 & channel.getVisible()) > 0) {
                list.add(channel);
            }
        }
        return list;
    }

    public String getAppConfigVer() {
        return appConfigVer;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * The value comes from the body key "announcement".
     */
    public String getCashierNotice() {
        return strNotice;
    }

    public HashMap getConfigList() {
        return configList;
    }

    public String getConfigVer() {
        return configVer;
    }

    public ArrayList getFeeList() {
        return feeList;
    }

    public String getPaymentTip() {
        return paymentTip;
    }

    public UserInfoResponse getUserInfo() {
        return userInfo;
    }

}
