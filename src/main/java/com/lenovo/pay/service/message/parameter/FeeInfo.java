/*
 * Fills a fee record in place from one JSON object, reading each of five keys only when it is
 * present and not JSON null, so missing keys leave the field at its prior or default value.
 * InitResponse builds one record per goodsList entry and looks records up by id.
 */
package com.lenovo.pay.service.message.parameter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeInfo implements IParseJSON, Serializable {
	private String feeId;
	private String feeName;
	private String feeTip;
	private int feeType;
	private int price;

	/**
	 * Returns this same instance. A null argument, or a value that cannot be converted to the
	 * field's type, ends in a JSONException rethrown unchecked.
	 */
	public FeeInfo fromJson(JSONObject jo) {
		try {
			if (null == jo) {
				throw new JSONException("JSONObject is null");
			}
			if (!jo.isNull("feeID")) {
				this.feeId = jo.getString("feeID");
			}
			if (!jo.isNull("feeName")) {
				this.feeName = jo.getString("feeName");
			}
			if (!jo.isNull("feeTip")) {
				this.feeTip = jo.getString("feeTip");
			}
			if (!jo.isNull("feeType")) {
				this.feeType = jo.getInt("feeType");
			}
			if (!jo.isNull("price")) {
				this.price = jo.getInt("price");
			}
			return this;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	public String getFeeId() {
		return this.feeId;
	}

	public String getFeeName() {
		return this.feeName;
	}

	public int getFeeType() {
		return this.feeType;
	}

	public int getPrice() {
		return this.price;
	}

	@Override
	public Object parseJson(JSONObject jo) {
		return fromJson(jo);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
