/*
 * Parses the reply to a charge request. After the base envelope, a successful reply must carry a
 * body with the transaction, order and pay data. The pay data comes in one of two shapes, chosen
 * by whether the body has a microletter key: a nested object whose seven fields are copied into
 * separate members, or a single payInfo string. toString adds the transaction ID and that string
 * to the base summary.
 */
package com.lenovo.lsf.pay.net.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResponse extends BaseResponse {
	private static final long serialVersionUID = 2592371059080718002L;

	private String outTradeNo;
	private String body;
	private String payInfo;
	private int firstContractPay;

	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	private String strpackage;
	private String sign;
	
	@Override
	public void parseJson(String json) {
		try {
			super.parseJson(json);
			// Only resultCode 0 is parsed further; any other code leaves every charge field at its
			// default.
			if (errorCode == 0) {
				if (mBodyJsonObject == null) {
					// A successful reply without a body becomes a JSONException.
					throw new JSONException("body is null");
				}
				if (!mBodyJsonObject.isNull("transID")) {
					payTransID = mBodyJsonObject.getString("transID");
				}
				if (!mBodyJsonObject.isNull("body")) {
					body = mBodyJsonObject.getString("body");
				}
				if (!mBodyJsonObject.isNull("outTradeNo")) {
					outTradeNo = mBodyJsonObject.getString("outTradeNo");
				}
				if (mBodyJsonObject != null && !mBodyJsonObject.isNull("firstContractPay")) {
					// optInt yields 0 when the value cannot be read as a number.
					firstContractPay = mBodyJsonObject.optInt("firstContractPay");
				}

				if (!mBodyJsonObject.isNull("payInfo")) {
					// Example: a body with microletter set and payInfo
					// {"appid":"a","noncestr":"n"} fills appId and nonceStr and leaves payInfo
					// null. Without microletter, payInfo is read with getString into the payInfo
					// field, and the object fields stay null.
					if(!mBodyJsonObject.isNull("microletter")){
						JSONObject object = mBodyJsonObject.getJSONObject("payInfo");
						
						if (!object.isNull("appid")) {
							appId = object.getString("appid");
						}
						if (!object.isNull("noncestr")) {
							nonceStr = object.getString("noncestr");
						}
						if (!object.isNull("package")) {
							strpackage = object.getString("package");
						}
						if (!object.isNull("partnerid")) {
							partnerId = object.getString("partnerid");
						}
						if (!object.isNull("prepayid")) {
							prepayId = object.getString("prepayid");
						}
						if (!object.isNull("sign")) {
							sign = object.getString("sign");
						}
						if (!object.isNull("timestamp")) {
							timeStamp = object.getString("timestamp");
						}
					}else{
						payInfo = mBodyJsonObject.getString("payInfo");
				    }
				}
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public void setFirstContractPay(int firstContractPay) {
		this.firstContractPay = firstContractPay;
	}

	
	@Override
	public String toString() {
		super.toString();
		// Relies on super.toString() having just rebuilt mBuffer.
		mBuffer.append("PayTransID:" + payTransID);
		mBuffer.append(" PayInfo:" + payInfo);
		return mBuffer.toString();
	}

	public String getAppId() {
		return appId;
	}

	public String getBody() {
		return body;
	}

	public int getFirstContractPay() {
		return firstContractPay;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getSign() {
		return sign;
	}

	public String getStrpackage() {
		return strpackage;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
