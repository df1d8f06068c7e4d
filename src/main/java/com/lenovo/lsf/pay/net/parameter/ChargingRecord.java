/*
 * Holds one charge history entry parsed from server JSON and turns its raw fields into display
 * text and icon ids. parseJson fills the fields in place and renames keys on the way: payType
 * becomes channel, payName becomes payTypeName and createDate becomes strCreateData. The getters
 * then use a Context and ResourceProxy to fetch string and drawable ids for those fields. Amounts
 * are stored as integers and rendered by getAibeibi, which divides them by ten.
 */
package com.lenovo.lsf.pay.net.parameter;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.StringUtil;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargingRecord implements  IParseJSON,Serializable{
	private static final long serialVersionUID = -1060949630977161577L;
	private int chargeStatus;
	private String orderId;
	private int rmbAmount;
	private int successAmount;
	private int channel;
	private String payTypeName;
	private String chargeFromName;
	private String strCreateData;
	
	public String getResult(Context context){		
		// Only chargeStatus 1 yields the success text. A value of 0, which is also the default
		// when the key is missing, and any other value yield the failed text.
		if(chargeStatus == 1)
			return context.getResources().getString(ResourceProxy.string(context, "com_lenovo_lsf_pay_trade_record_success"));
		else
			return context.getResources().getString(ResourceProxy.string(context, "com_lenovo_lsf_pay_trade_record_failed"));
	}
	
	public String getAibeibi(int fee){
		StringBuilder sb = new StringBuilder();
		// The method divides by 10.0, prints one decimal in the default locale, passes that text
		// through StringUtil.getStringIgnoreZero and appends V币. For example, fee 125 gives 12.5
		// before that call, or 12,5 under a locale that uses comma decimals.
		sb.append(StringUtil.getStringIgnoreZero(String.format(Locale.getDefault(),"%1.1f", (fee/10.0))));
		sb.append("V币");
		return sb.toString();
	}
	
	public String getInputType(Context context){
		String result = "";
		// A non-empty payName from the server takes precedence over the channel mapping below.
		if(!TextUtils.isEmpty(payTypeName))
			return payTypeName;
		
		// These groups differ from getPayTypeIcon. PAY_CHANNEL_UNIONPAY gets the bank card label
		// but its own icon, and PAY_CHANNEL_YINHANG_ZHUANZHANG gets no label but the bank card
		// icon. Update both switches when adding a channel.
		switch (channel) {
		case Channel.PAY_CHANNEL_ALIPAY_WEB:
		case Channel.PAY_CHANNEL_ALIPAY:
			result = context.getResources().getString(ResourceProxy.string(context, "com_lenovo_lsf_pay_goods_zhifubao_text"));
			break;
		case Channel.PAY_CHANNEL_YILIAN_UNKOWN:
		case Channel.PAY_CHANNEL_YILIAN_WEB:
		case Channel.PAY_CHANNEL_YILIAN_UNKOWN2:
		case Channel.PAY_CHANNEL_YILIAN_UNKOWN3:
		case Channel.PAY_CHANNEL_YILIAN:
		case Channel.PAY_CHANNEL_UNIONPAY:
			result = context.getResources().getString(ResourceProxy.string(context, "com_lenovo_lsf_pay_traderecord_bankcard_text"));
			break;
		case Channel.PAY_CHANNEL_SHENZHOUFU:
		case Channel.PAY_CHANNEL_SHENZHOUFU_WEB:
			result = context.getResources().getString(ResourceProxy.string(context, "com_lenovo_lsf_pay_goods_chargecard_text"));
			break;
		case Channel.PAY_CHANNEL_TENPAY_WEB:
		case Channel.PAY_CHANNEL_TENPAY:
			result = context.getResources().getString(ResourceProxy.string(context, "com_lenovo_lsf_pay_goods_caifutong_text"));
			break;
		case Channel.PAY_CHANNEL_DIANKA_WEB:
		case Channel.PAY_CHANNEL_DIANKA:
			result = context.getResources().getString(ResourceProxy.string(context, "com_lenovo_lsf_pay_goods_gamecard_text"));
			break;
		// PAY_CHANNEL_WEIXINPAY and any unlisted code return the empty string set at the start.
		case Channel.PAY_CHANNEL_WEIXINPAY:
		default:
			break;
		}
		return result;
	}
	
	public int getPayTypeIcon(Context context){
		int type;
		// Every code resolves to some drawable, because unlisted codes fall through to the generic
		// other icon.
		switch (channel){
		case Channel.PAY_CHANNEL_ALIPAY_WEB:
		case Channel.PAY_CHANNEL_ALIPAY:
			type = ResourceProxy.drawable(context, "com_lenovo_lsf_pay_zhifubao");
			break;
		case Channel.PAY_CHANNEL_YILIAN_UNKOWN:
		case Channel.PAY_CHANNEL_YILIAN_WEB:
		case Channel.PAY_CHANNEL_YILIAN_UNKOWN2:
		case Channel.PAY_CHANNEL_YILIAN_UNKOWN3:
		case Channel.PAY_CHANNEL_YILIAN:
		case Channel.PAY_CHANNEL_YINHANG_ZHUANZHANG:
			type = ResourceProxy.drawable(context, "com_lenovo_lsf_pay_bankcard");
			break;
		case Channel.PAY_CHANNEL_SHENZHOUFU:
		case Channel.PAY_CHANNEL_SHENZHOUFU_WEB:
			type = ResourceProxy.drawable(context, "com_lenovo_lsf_pay_chargecard");
			break;
		case Channel.PAY_CHANNEL_TENPAY_WEB:
		case Channel.PAY_CHANNEL_TENPAY:
			type = ResourceProxy.drawable(context, "com_lenovo_lsf_pay_caifutong");
			break;
		case Channel.PAY_CHANNEL_DIANKA_WEB:
		case Channel.PAY_CHANNEL_DIANKA:
			type = ResourceProxy.drawable(context, "com_lenovo_lsf_pay_gamecard");
			break;
		case Channel.PAY_CHANNEL_UNIONPAY:
			type = ResourceProxy.drawable(context, "com_lenovo_lsf_pay_unionpayicon");
			break;
		case Channel.PAY_CHANNEL_WEIXINPAY:
			type = ResourceProxy.drawable(context, "com_lenovo_lsf_pay_wechat");
			break;
		case Channel.PAY_CHANNEL_YIXUNSMSPAY:
			type = ResourceProxy.drawable(context, "com_lenovo_lsf_pay_chargesms");
			break;
		default:
			type = ResourceProxy.drawable(context, "com_lenovo_lsf_pay_other");
			break;
		}
		return type;
	}
	
	public int getChargeStatus() {
		return chargeStatus;
	}
	
	public String getCreateData(){
		return strCreateData;
	}

	public String getFee() {
		StringBuilder sb = new StringBuilder();
		sb.append("0.00").append("元");
		return sb.toString();
	}

	public String getOrderId() {
		return orderId;
	}
	
	public String getPlatForm(){
		return chargeFromName;
	}

	public String getRmbAmount() {
		StringBuilder sb = new StringBuilder();
		// For example, rmbAmount 50 is rendered from 5.0 by getAibeibi and prefixed with a plus
		// sign; getSuccessAmount formats successAmount the same way.
		sb.append("+").append(getAibeibi(rmbAmount));
		return sb.toString();
	}

	public String getSuccessAmount() {
		StringBuilder sb = new StringBuilder();
		sb.append("+").append(getAibeibi(successAmount));
		return sb.toString();
	}
	
	public void setChargeStatus(int status){
		chargeStatus = status;
	}

	@Override
	public ChargingRecord parseJson(JSONObject jsonObject) {
		try {
			if(jsonObject == null){
				throw new JSONException("JSONObject is null");
			}
			// Only present, non-null keys are assigned, so missing ones keep the previous field
			// values, which are 0 or null on a new object.
			if(!jsonObject.isNull("chargeStatus")){
				chargeStatus = jsonObject.getInt("chargeStatus");
			}
			if(!jsonObject.isNull("orderId")){
				orderId = jsonObject.getString("orderId");
			}
			if(!jsonObject.isNull("rmbAmount")){
				rmbAmount = jsonObject.getInt("rmbAmount");
			}
			if(!jsonObject.isNull("successAmount")){
				successAmount = jsonObject.getInt("successAmount");
			}
			// The JSON key payType holds the channel code that getInputType and getPayTypeIcon
			// match against the Channel constants.
			if(!jsonObject.isNull("payType")){
				channel = jsonObject.getInt("payType");
			}
			if(!jsonObject.isNull("payName")){
				payTypeName = jsonObject.getString("payName");
			}
			if(!jsonObject.isNull("chargeFromName")){
				chargeFromName = jsonObject.getString("chargeFromName");
			}
			if(!jsonObject.isNull("createDate")){
				strCreateData = jsonObject.getString("createDate");
			}
			return this;
		} catch (JSONException e) {
			// As in Channel, the rethrow leaves any fields assigned before the failing key already
			// changed.
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
	
}
