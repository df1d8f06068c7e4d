/*
 * Keeps payment ids and secrets in one lazily created, process-wide instance and launches the
 * payment screens. Callers get the instance from getInstance and store ids either through the
 * checking add/init methods or the plain setters. showVbCenter, payForVB and payForTequan each
 * pack their arguments into an explicit Intent for a UI activity. Pay callbacks reach those
 * activities through static setters instead of the Intent.
 */
package com.lenovo.lsf.pay;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.pay.ui.TeQuanTypeChooseActivity;
import com.lenovo.lsf.pay.ui.VBCenterActivity;
import com.lenovo.lsf.pay.ui.VBTypeChooseActivity;

public class PayManager {
	
    private String mPayAppId;
    private String mPaySecret;
    private String mSmsAppId;
    private String mSmsMerId;
    /**
     * Static, unlike the other ids, so the value belongs to the class; the setter, addWxAppId and
     * the getter all use this one field.
     */
    private static String mWxAppId;
    
    private final static String TAG = "PayManager";
    
	public void setmPayAppId(String payAppId) {
		mPayAppId = payAppId;
	}

	public void setmPaySecret(String paySecret) {
		mPaySecret = paySecret;
	}

	public void setmWxAppId(String wxAppId) {
		PayManager.mWxAppId = wxAppId;
	}

	public void setmSmsAppId(String smsAppId) {
		mSmsAppId = smsAppId;
	}

	public void setmSmsMerId(String smsMerId) {
		mSmsMerId = smsMerId;
	}

	/**
	 * Synchronized so two threads calling at once cannot both see null and build separate
	 * instances; the private constructor makes this the only way to obtain one.
	 */
	public static synchronized PayManager getInstance() {
        if (mInstance == null) {
        	mInstance = new PayManager();
        }

        return mInstance;
    }
	
	private PayManager() {
        
    }
	
	/**
	 * Stores nothing and ignores context and appId; a non-null callback fires synchronously before
	 * this method returns.
	 */
	public void init(Context context, String appId,
            OnInitCallback callback) {
		if (callback != null) {
            callback.onInitFinishCallback();
        }
	}
	
	/**
	 * Returns false and leaves both stored values unchanged if the context is null or either
	 * string is null or empty; both fields are written only after all three checks pass, so the
	 * pair is never half updated.
	 */
	public boolean initAppIdAndSecret(Context context, String payAppId, String paySecret) {
		if (context == null) {
			return false;
		}
		
		if (payAppId == null || payAppId.isEmpty()) {
			return false;
		}
		
		if (paySecret == null || paySecret.isEmpty()) {
			return false;
		}
		
		mPayAppId = payAppId;
		mPaySecret = paySecret;
		return true;
	}
	
	public boolean addWxAppId(Context context, String wxAppId) {
		if (context == null) {
			return false;
		}
		
		if (wxAppId == null || wxAppId.isEmpty()) {
			return false;
		}
		
		mWxAppId = wxAppId;
		return true;
	}

	public boolean addSmsAppId(Context context, String smsAppId,
			String smsMerId) {
		if (context == null) {
			return false;
		}
		
		if (smsAppId == null || smsAppId.isEmpty()) {
			return false;
		}
		
		if (smsMerId == null || smsMerId.isEmpty()) {
			return false;
		}
		
		mSmsAppId = smsAppId;
		mSmsMerId = smsMerId;
		return true;
	}

	public void showVbCenter(Context context, String account, String st) {
        Intent intent = new Intent();
        intent.putExtra("current_account", account);
        intent.putExtra("current_st", st);
        intent.setClass(context, VBCenterActivity.class);
        context.startActivity(intent);
	}

	/**
	 * paytype becomes an extra key whose value is true, so paytype "x" adds the boolean extra
	 * x=true; a null or empty paytype adds no such extra.
	 */
	public void payForVB(Context context, String paytype, String params, String account,
            OnPayCallback callback) {
		Intent intent = new Intent();
        intent.setClass(context, VBTypeChooseActivity.class);
        if (paytype != null && !paytype.isEmpty()) {
	        intent.putExtra(paytype, true);
        }
        
        if (params != null) {
        	intent.putExtra("charge_params", params);
        }
        
        if (account != null) {
	        intent.putExtra("current_account", account);
        }
        // The callback goes to the activity's static setter, not into the Intent, and is set
        // before startActivity so it is already in place when the activity starts.
        if (callback != null) {
        	VBTypeChooseActivity.setCallback(callback);
        }
        context.startActivity(intent);
	}

	public void payForTequan(Context context, String orderId, double amount,
			String teQuanPayAppId, String appName,
			String callbackPara, String st, OnPayCallback callback) {
		// Unlike payForVB, every argument is put as an extra even when null.
		Intent intent = new Intent();
        intent.setClass(context, TeQuanTypeChooseActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("amount", amount);
        intent.putExtra("app_id", teQuanPayAppId);
        intent.putExtra("product_name", appName);
        intent.putExtra("private_data", callbackPara);
        intent.putExtra("current_st", st);
        if (callback != null) {
        	TeQuanTypeChooseActivity.setCallback(callback);
        }
        context.startActivity(intent);
	}
	
	private static PayManager mInstance = null;

	public String getmPayAppId() {
		return mPayAppId;
	}

	public String getmPaySecret() {
		return mPaySecret;
	}

	public String getmSmsAppId() {
		return mSmsAppId;
	}

	public String getmSmsMerId() {
		return mSmsMerId;
	}

	public String getmWxAppId() {
		return mWxAppId;
	}


}
