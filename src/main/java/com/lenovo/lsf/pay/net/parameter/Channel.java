/*
 * Holds one payment channel as read from server JSON: its type code, three name strings,
 * description, fee limits, discount and visibility. parseJson fills the fields in place and
 * returns this, so a new instance can be built and parsed in one expression. The setters fill the
 * same fields by hand. The PAY_CHANNEL_ constants are the type codes that ChargingRecord switches
 * on to pick labels and icons.
 */
package com.lenovo.lsf.pay.net.parameter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel implements  IParseJSON,Serializable{
	/**
	 * The UID is fixed so that serialized Channel objects still deserialize after compatible field
	 * changes. Changing it makes data serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -7657037072264915294L;
	/**
	 * Type codes are neither contiguous nor grouped (the YILIAN variants are 3, 4, 7, 12 and 13).
	 * Test membership by listing each constant, as ChargingRecord's switches do.
	 */
	public static final int PAY_CHANNEL_V = 0;
	public static final int PAY_CHANNEL_ALIPAY_WEB = 1;
	public static final int PAY_CHANNEL_TENPAY_WEB = 2;
	public static final int PAY_CHANNEL_YILIAN_UNKOWN = 3;
	public static final int PAY_CHANNEL_YILIAN_UNKOWN2 = 12;
	public static final int PAY_CHANNEL_YILIAN_UNKOWN3 = 13;
	public static final int PAY_CHANNEL_YILIAN_WEB = 4;
	public static final int PAY_CHANNEL_YILIAN = 7;
	public static final int PAY_CHANNEL_SHENZHOUFU_WEB = 5;
	public static final int PAY_CHANNEL_SHENZHOUFU = 10;
	public static final int PAY_CHANNEL_DIANKA_WEB = 6;
	public static final int PAY_CHANNEL_DIANKA = 27;
	public static final int PAY_CHANNEL_UNIONPAY = 21;
	public static final int PAY_CHANNEL_ALIPAY = 8 ;
	public static final int PAY_CHANNEL_TENPAY = 9;
	public static final int PAY_CHANNEL_CHONGZHIFANLI = 15;
	public static final int PAY_CHANNEL_WEIXINPAY = 25;
	public static final int PAY_CHANNEL_COMPUTER = 200;
	public static final int PAY_CHANNEL_WAP_WEIIXIN = 28;
	public static final int PAY_CHANNEL_ALIPAY_QUICK = 201;
	public static final int PAY_CHANNEL_WEIXINPAY_IAPY = 202;
	
	public static final int PAY_CHANNEL_YOUHUIQUAN = 14;
	public static final int PAY_CHANNEL_YIXUNSMSPAY = 24;
	public static final int PAY_CHANNEL_YINHANG_ZHUANZHANG=16;
	
	private int type;
	private String name;
	/**
	 * These starting values survive when the JSON lacks the key or holds null, because parseJson
	 * only assigns keys that are present. For example, discount stays 100 rather than 0.
	 */
	private int minFee = 0;
	private int discount = 100;
	private int visible = 0;
	private String description;
	private int feeRate;
	private int maxAliQuickAmount = 10000;

	private String enName;
	private String twName;

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setDiscount(int discount) {
		this.discount = discount;
	}

	/**
	 * The setter is spelled setMinfee while the JSON key is minFee, and the getter follows the
	 * same spelling.
	 */
	public void setMinfee(int minFee) {
		this.minFee = minFee;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFeeRate(int feeRate) {
		this.feeRate = feeRate;
	}
	
	public void setTwName(String twName) {
		this.twName = twName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public void setMaxAliQuickAmount(int maxAliQuickAmount) {
		this.maxAliQuickAmount = maxAliQuickAmount;
	}

	public String getDescription() {
		return description;
	}

	public int getDiscount() {
		return discount;
	}

	public String getEnName() {
		return enName;
	}

	public int getFeeRate() {
		return feeRate;
	}

	public int getMaxAliQuickAmount() {
		return maxAliQuickAmount;
	}

	public int getMinfee() {
		return minFee;
	}

	public String getName() {
		return name;
	}

	public String getTwName() {
		return twName;
	}

	public int getType() {
		return type;
	}

	public int getVisible() {
		return visible;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Type:").append(type).append(" Name:").append(name).append(" Discount:").append(discount)
			.append(" MinFee:").append(minFee).append(" FeeRate:").append(feeRate).append(" Visible:").append(visible);
		return sb.toString();
	}

	@Override
	public Channel parseJson(JSONObject jsonObject) {
		try {
			// A null object becomes a JSONException so that it leaves through the same unchecked
			// rethrow as a malformed value.
			if(jsonObject == null){
				throw new JSONException("JSONObject is null");
			}
			// isNull is true both for a missing key and for JSON null, so either case keeps the
			// current field value. A present key with a non-numeric value makes getInt throw.
			if(!jsonObject.isNull("type")){
				type = jsonObject.getInt("type");
			}
			if(!jsonObject.isNull("name")){
				name = jsonObject.getString("name");
			}
			if(!jsonObject.isNull("description")){
				description = jsonObject.getString("description");
			}
			if(!jsonObject.isNull("minFee")){
				minFee = jsonObject.getInt("minFee");
			}
			if(!jsonObject.isNull("feeRate")){
				feeRate = jsonObject.getInt("feeRate");
			}
			if(!jsonObject.isNull("discount")){
				discount = jsonObject.getInt("discount");
			}
			if(!jsonObject.isNull("visible")){
				visible = jsonObject.getInt("visible");
			}
			if(!jsonObject.isNull("maxAliQuickAmount")){
				maxAliQuickAmount = jsonObject.getInt("maxAliQuickAmount");
			}
			if(!jsonObject.isNull("enName")){
				enName = jsonObject.getString("enName");
			}
			if(!jsonObject.isNull("twName")){
				twName = jsonObject.getString("twName");
			}
			return this;
		} catch (JSONException e) {
			// The JSONException escapes unchecked although parseJson declares none. Fields
			// assigned before the failing key keep their new values, so a caller that catches the
			// exception holds a partly filled object.
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
	
}
