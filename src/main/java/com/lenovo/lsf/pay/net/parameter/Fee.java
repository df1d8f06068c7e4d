/*
 * Holds one fee item (id, name, tip, type and price). parseJson can fill it in place from server
 * JSON and return this, or callers can fill it through the setters. The JSON keys match the field
 * names exactly.
 */
package com.lenovo.lsf.pay.net.parameter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Fee implements IParseJSON,Serializable {
	private static final long serialVersionUID = -1060949630977161576L;
	private String feeID;
	private String feeName;
	private String feeTip;
	private int feeType;
	private int price;
	
	public void setFeeID(String feeID) {
		this.feeID = feeID;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public void setFeeTip(String feeTip) {
		this.feeTip = feeTip;
	}

	public void setFeeType(int feeType) {
		this.feeType = feeType;
	}

	public void setPrice(int price) {
		this.price = price;
	}
	
	public String getFeeID() {
		return feeID;
	}

	public String getFeeName() {
		return feeName;
	}

	public String getFeeTip() {
		return feeTip;
	}

	public int getFeeType() {
		return feeType;
	}

	public int getPrice() {
		return price;
	}

	@Override
	public Fee parseJson(JSONObject jsonObject) {
		try {
			if(jsonObject == null){
				throw new JSONException("JSONObject is null");
			}
			// String fields stay null when their key is missing or holds JSON null.
			if(!jsonObject.isNull("feeID")){
				feeID = jsonObject.getString("feeID");
			}
			if(!jsonObject.isNull("feeName")){
				feeName = jsonObject.getString("feeName");
			}
			if(!jsonObject.isNull("feeTip")){
				feeTip = jsonObject.getString("feeTip");
			}
			// feeType and price are read with getInt, so a non-numeric value raises a
			// JSONException. That exception is rethrown unchecked after the earlier fields were
			// already set. A missing or null key leaves the value at 0.
			if(!jsonObject.isNull("feeType")){
				feeType = jsonObject.getInt("feeType");
			}
			if(!jsonObject.isNull("price")){
				price = jsonObject.getInt("price");
			}
			return this;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
	
	
}
