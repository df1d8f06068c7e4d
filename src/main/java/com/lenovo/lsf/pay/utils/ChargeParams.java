/*
 * Parses a payment request from a JSON string into typed fields and sets isValid only when parsing
 * finishes. appId is required. Each other key is read only if it is present and not JSON null,
 * otherwise the field keeps its default. Setters let callers overwrite a few values afterwards
 * without changing isValid.
 */
package com.lenovo.lsf.pay.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChargeParams{
	/**
	 * APPID
	 */
	private String appId = "";
	/**
	 * 接入方申请的商品编号
	 */
	private int waresid;
	/**
	 * 购买的商品价格
	 */
	private int price;
	/**
	 * 购买的商品件数
	 */
	private int quantity;
	/**
	 * 订单号
	 */
	private String exorderno;
	/**
	 * 接入方申请的商品名称
	 */
	private String wasename;
	
	/**
	 * Stays "" when the key is absent or null, unlike cpOrderID and accountName, which stay null.
	 */
	private String appKey = "";
	/**
	 * 计费金额
	 */
	private int fee = 0;

	/**
	 * Stays 0 unless the JSON carries a non-null needCharge.
	 */
	private int needCharge = 0;

	/**
	 * 订单描述
	 */
	private String orderDesc = "";
	
	private String cpOrderID;
	
	
	/**
	 * 接入方透传信息
	 */
	private String cpprivateinfo;
	/**
	 * 接入方服务器通知URL
	 */
	private String notifyurl;
	/**
	 * 请求数据的签名结果
	 */
	private String signvalue;
	
	/**
	 * Filled from the "st" key, not from a key named stData.
	 */
	private String stData = "";

	private String stEncrptKey = "";
	/**
	 * 用户账户余额
	 */
	private int balance = 0;
	/**
     *账户名称
     */
	private String accountName;
	/**联通短信支付时，cp申请的应用id*/
	private String smsAppId;
	/**联通短信支付时，cp申请的商户id*/
	private String smsMerId;
	/**
	 * 参数是否解析成功
	 */
	private boolean isValid = false;

	/**
	 * 解析接入方交易传参数
	 * @param jsonData 接入方传入的JSON串
	 */
	public ChargeParams(String jsonData){
		// A null or empty string skips parsing, so every field keeps its default and isValid stays
		// false.
		if (!TextUtils.isEmpty(jsonData)) {

			try {
				JSONTokener jsonParser = new JSONTokener(jsonData);
				// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
				JSONObject sampleDate = (JSONObject) jsonParser.nextValue();
				// getString throws JSONException when appId is missing, which ends the constructor
				// through the catch with isValid still false.
				appId = sampleDate.getString("appId");
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case leaves fee at 0.
				if(!sampleDate.isNull("fee")) {
					// Android's getInt also accepts numeric strings, so "100" becomes 100. Text
					// such as "abc" throws, leaving isValid false while appId stays set.
					fee = sampleDate.getInt("fee");
				}
				if(!sampleDate.isNull("needCharge")) {
					needCharge = sampleDate.getInt("needCharge");
				}
				if(!sampleDate.isNull("orderDesc")) {
					orderDesc = sampleDate.getString("orderDesc");
				}

				if(!sampleDate.isNull("cpOrderID")) {
					cpOrderID = sampleDate.getString("cpOrderID");
				}
				if(!sampleDate.isNull("appKey")){
					appKey = sampleDate.getString("appKey");
				}

				if(!sampleDate.isNull("st")){
					stData = sampleDate.getString("st");

				}
				if(!sampleDate.isNull("stEncrptKey")){
					stEncrptKey = sampleDate.getString("stEncrptKey");
				}
				if(!sampleDate.isNull("balance")){
					balance = sampleDate.getInt("balance");
				}
				if(!sampleDate.isNull("accountName")){
					accountName = sampleDate.getString("accountName");
				}
				if(!sampleDate.isNull("smsAppId")){
					smsAppId = sampleDate.getString("smsAppId");
				}
				if(!sampleDate.isNull("smsMerId")){
					smsMerId = sampleDate.getString("smsMerId");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Fields read before the failing key keep their parsed values, so callers must
				// check isValid before using any of them.
				return;
			}
			// Reached only after every read above succeeded.
			isValid = true;
		}
	}



	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	/**
	 * Setters replace the parsed value and do not touch isValid.
	 */
	public void setBalance(int balance) {
		this.balance = balance;
	}
	public void setStEncrptKey(String stEncrptKey) {
		this.stEncrptKey = stEncrptKey;
	}
	public void setStData(String stData) {
		this.stData = stData;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public void setSmsAppId(String smsAppId) {
		this.smsAppId = smsAppId;
	}
	public void setSmsMerId(String smsMerId) {
		this.smsMerId = smsMerId;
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
	public String getSmsAppId() {
		return smsAppId;
	}
	public String getSmsMerId() {
		return smsMerId;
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
