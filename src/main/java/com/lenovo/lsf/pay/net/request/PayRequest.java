/*
 * Holds the parameters of one purchase order and turns them into the JSON object sent for it. The
 * constructor sets device defaults and the setters replace them. getJSONObject writes the fields,
 * adding appID, the inherited authName and cpPrivate only when they are non-empty. toString gives
 * a shorter summary for logs.
 */
package com.lenovo.lsf.pay.net.request;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 购买请求类
 */
public class PayRequest extends BaseRequest {

	private static final long serialVersionUID = -5581516243355675265L;
	private String appID;
	private String terminalID;
	private String oSType;
	private String iMEI;
	private String iMSI;
	private String macID;
	private String fee;
	private String feeID;
	private int quantity;
	private String cpOrderID;
	private String cpPrivate;

	public PayRequest() {
		// Device identifiers default to a string of zeros, and OS type and MAC default to empty,
		// so a request built without these setters still sends a non-null value for every device
		// key.
		this.terminalID = "000000000000000";
		this.oSType = "";
		this.iMEI = "000000000000000";
		this.iMSI = "000000000000000";
		this.macID = "";
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setFeeID(String feeID) {
		this.feeID = feeID;
	}

	public void setIMEI(String imei) {
		this.iMEI = imei;
	}

	public void setIMSI(String imsi) {
		this.iMSI = imsi;
	}

	public void setMacID(String macID) {
		this.macID = macID;
	}

	public void setOSType(String oStype) {
		this.oSType = oStype;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public void setCpPrivate(String cpPrivate) {
		this.cpPrivate = cpPrivate;
	}

	public JSONObject getJSONObject() {
		try {
			JSONObject json = new JSONObject();
			// appID, authName and cpPrivate are written only when non-empty. The other keys are
			// always put, but an org.json put with a null value, such as an unset fee or
			// cpOrderID, leaves that key out.
			if (!TextUtils.isEmpty(this.appID)) {
				json.put("appID", this.appID);
			}
			if (!TextUtils.isEmpty(this.authName)) {
				json.put("authName", this.authName);
			}
			json.put("terminalID", this.terminalID);
			json.put("oSType", this.oSType);
			json.put("imei", this.iMEI);
			json.put("imsi", this.iMSI);
			json.put("macId", this.macID);
			json.put("fee", this.fee);
			json.put("feeID", this.feeID);
			// quantity is a primitive int, so an unset quantity is sent as 0.
			json.put("quantity", this.quantity);
			json.put("cpOrderID", this.cpOrderID);
			if (!TextUtils.isEmpty(this.cpPrivate)) {
				json.put("cpPrivate", this.cpPrivate);
			}
			// notifyUrl is always sent as an empty string.
			json.put("notifyUrl", "");

			return json;
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Covers only the device fields, feeID and fee. feeID and fee are printed without quotes,
		// for example ...,macId:"",feeID:F1,fee:100.
		sb.append("terminalID:\"").append(this.terminalID).append("\"")
		        .append(",oSType:\"").append(this.oSType).append("\"")
		        .append(",imei:\"").append(this.iMEI).append("\"")
		        .append(",imsi:\"").append(this.iMSI).append("\"")
		        .append(",macId:\"").append(this.macID).append("\"")
		        .append(",feeID:").append(this.feeID)
		        .append(",fee:").append(this.fee);

		return sb.toString();
	}

	public String getAppID() {
		return this.appID;
	}

	public String getCpOrderID() {
		return this.cpOrderID;
	}

	public String getCpPrivate() {
		return this.cpPrivate;
	}

	public String getFee() {
		return this.fee;
	}

	public String getFeeID() {
		return this.feeID;
	}

	public String getIMEI() {
		return this.iMEI;
	}

	public String getIMSI() {
		return this.iMSI;
	}

	public String getMacID() {
		return this.macID;
	}

	public String getOSType() {
		return this.oSType;
	}

	public int getQuantity() {
		return this.quantity;
	}

	public String getTerminalID() {
		return this.terminalID;
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call, and the cast is erased, so a checked
		// exception passes unchanged. The return type only lets callers write throw rethrow(ex).
		throw (T) thrown;
	}

}
