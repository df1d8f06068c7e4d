/*
 * Holds one spending history entry parsed from server JSON and formats its amount for display.
 * parseJson fills the fields in place and stores the JSON key code as wareName. getAmount and
 * getSuccessAmount both render amount through the private getAibeibi, and only getAmount adds a
 * minus sign.
 */
package com.lenovo.lsf.pay.net.parameter;

import com.lenovo.lsf.pay.utils.StringUtil;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumptionRecord implements IParseJSON,Serializable{	
	private static final long serialVersionUID = -1060949630977161578L;
	private int amount;
	private String strCreateData;
	private String wareName;
	private String orderId;
	
	private String getAibeibi(int fee){
		StringBuilder sb = new StringBuilder();
		// Uses the same tenths formatting as ChargingRecord.getAibeibi: amount 30 becomes 3.0
		// before StringUtil.getStringIgnoreZero, and then V币 is appended.
		sb.append(StringUtil.getStringIgnoreZero(String.format(Locale.getDefault(),"%1.1f", fee/10.0)));
		sb.append("V币");
		return sb.toString();
	}
	
	public String getAmount(){
		StringBuilder sb = new StringBuilder();
		sb.append("-").append(getAibeibi(amount));
		return sb.toString();
	}
	
	public String getCreateDate(){
		return strCreateData;
	}
	
	public String getOrderId() {
		return orderId;
	}
	
	public String getResult(){
		// Returns fixed text whatever the record holds.
		return "成功";
	}

	public String getSuccessAmount(){
		return getAibeibi(amount);
	}
	
	public String getWareName(){
		return wareName;
	}

	public void setAmount(int _amount){
		amount = _amount;
	}
	
	@Override
	public ConsumptionRecord parseJson(JSONObject jsonObject) {
		try {
			// A null object raises JSONException, which leaves parseJson unchecked through
			// sneakyThrow.
			if(jsonObject == null){
				throw new JSONException("JSONObject is null");
			}
			if(!jsonObject.isNull("amount")){
				amount = jsonObject.getInt("amount");
			}
			if(!jsonObject.isNull("code")){
				wareName = jsonObject.getString("code");
			}
			if(!jsonObject.isNull("orderId")){
				orderId = jsonObject.getString("orderId");
			}
			if(!jsonObject.isNull("createDate")){
				strCreateData = jsonObject.getString("createDate");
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
