/*
 * Carries a transaction ID and a pay result, and serializes them as a JSON object with the keys
 * transID and payResult.
 */
package com.lenovo.lsf.pay.net.request;

import org.json.JSONObject;

/**
 * 查询充值结果请求类
 */
public class QueryChargingResultRequest extends BaseRequest {
	private static final long serialVersionUID = -3918854885321307626L;
    
	private String payTransID;
	
	private String payResult;

	public void setPayTransID(String payTransID) {
		this.payTransID = payTransID;
	}
	
	public String getPayResult() {
		return payResult;
	}
	
	public void setPayResult(String payResult) {
		this.payResult = payResult;
	}

	
	public String getPayTransID() {
		return this.payTransID;
	}

	@Override
	public JSONObject getJSONObject() {
		try {
			JSONObject json = new JSONObject();
			// The field payTransID is sent under the key transID. A null value leaves that key out
			// of the object.
			json.put("transID", payTransID);
			json.put("payResult", payResult);
			return json;
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
