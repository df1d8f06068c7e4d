/*
 * Helps payment screens get back to the payment center. backToCashier starts VBCenterActivity. The
 * other methods have empty bodies and do nothing unless a subclass overrides them.
 */
package com.lenovo.lsf.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.pay.net.response.InitResponse;
import com.lenovo.lsf.pay.ui.VBCenterActivity;

/**
 * 
 * 各种支付页面模板
 *
 */
public class ChargePayActivity {
	
	/**
	 * 返回到VBCenterActivity(默认的支付中心)
	 * @param context   上下文对象
	 */
	public void backToCashier(Context context){
		// The flags set below do not include FLAG_ACTIVITY_NEW_TASK, so the context must be an
		// Activity for startActivity to succeed.
		Intent intent = new Intent(context,VBCenterActivity.class);
		// If VBCenterActivity is already in the task, the activities above it are finished and it
		// comes to the front, so no second copy is stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 更新界面。注册监听数据刷新事件，并在此方法中刷新UI界面
	 */
	public void refreshUI(InitResponse response) {
	}

	/**
	 * 支付成功。关闭页面，或者显示订单信息
	 */
	public void paySucc(Activity activity){
	}
	
	/**
	 * 支付失败。关闭页面，或者显示订单信息
	 */
	public void payFail(){
	}
}
