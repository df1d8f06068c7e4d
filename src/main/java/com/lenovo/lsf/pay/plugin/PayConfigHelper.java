/*
 * Reads payment settings from shared preferences through a PreferencesHelper, and exposes the
 * preference key names as constants. getShenZhouFuPayList turns one stored '#'-separated value
 * into a list of strings.
 */
package com.lenovo.lsf.pay.plugin;

import android.content.Context;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.PreferencesHelper;

import java.util.ArrayList;

public class PayConfigHelper {
	private PreferencesHelper mHelper;
	private static PayConfigHelper instance = null;
	public static final String KEY_MD5_PRIVATE = "ebPayKey";
	public static final String KEY_PARTNER_ID = "partentId";
	public static final String KEY_RETURN_RUL = "returnUrl";
	public static final String KEY_SHENZHOUFU_TELECOM = "shenzhoufu_pay_telecom";
	public static final String KEY_SHENZHOUFU_UNICOM = "shenzhoufu_pay_unicom";
	public static final String KEY_SHENZHOUFU_SZX = "shenzhoufu_pay_szx";

	/**
	 * 财付通的token和caller
	 */
	public static final String KEY_TENPAY_TOKEN_ID = "token_id";
	public static final String KEY_TENPAY_CALLER = "caller";
	public static final String KEY_TENPAY_BARGAINOR_ID = "bargainor_id";


	/**
	 * Each call discards the previous instance and builds a new one bound to the given context, so
	 * callers never receive an earlier helper.
	 */
	public static synchronized PayConfigHelper getInstance(Context context) {
		instance = null;
		instance = new PayConfigHelper(context);
		return instance;
	}

	private PayConfigHelper(Context context) {
		this.mHelper = new PreferencesHelper(context);
	}

	private PayConfigHelper() {

	}

	/**
	 * Returns null when the key is missing or its value is empty. Otherwise "10#30#50" gives
	 * ["10","30","50"]; split drops trailing empty pieces, so "10#" gives ["10"].
	 */
	public ArrayList getShenZhouFuPayList(String key) {
		
		String cardtype = mHelper.getString(key, "");
		LogUtil.e("PayConfigHelper","shenzhoufu support card type = " + key + " spport price " + cardtype);
		ArrayList itemList = null;
		if (cardtype != null && !"".equals(cardtype)) {
			itemList = new ArrayList();
			String[] itemArray = cardtype.split("#");
			for (String item : itemArray) {
				itemList.add(item);
			}
		}

		return itemList;
	}


}
