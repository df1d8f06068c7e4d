/*
 * Handles charging-result replies for YiXunQueryChargingResult with the same polling countdown as
 * QueryChargingResultListener, but without dialogs, so the outcome reaches the caller only through
 * the callback. Status 1 stores the balance and reports 1. Status 0 re-polls through mHandler
 * until requestCount reaches 0 and then reports 0. Other statuses are passed through unchanged.
 */
package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;

import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.QueryChargingResultResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;

class YiXunQueryChargingResultListener extends ProgressServiceListener {
	
	final YiXunQueryChargingResult result;
	final IChargeCallback callBack;

	YiXunQueryChargingResultListener(YiXunQueryChargingResult _result,Activity act,String message,IChargeCallback back) {
		super(act,message);
		result = _result;
		callBack = back;
	}

	@Override
	public void onPostExeute(BaseResponse response) {
		if (null != response && response.getErrorCode() == 0) {
			if(response instanceof QueryChargingResultResponse){
				QueryChargingResultResponse result = (QueryChargingResultResponse)response;
				int status = result.getOrderStatus();
				if(status == 1){
					finishProgressDialog();
					UserInfoManager.getInstance().setBalance(result.getBalance());
					callBack.Callback(status);
				} else if (status == 0) {
					if (this.result.requestCount > 0) {
						this.result.requestCount--;
						this.result.mHandler.sendEmptyMessageDelayed(1, this.result.delayMillions);
					} else {
						finishProgressDialog();
						callBack.Callback(status);
					}
				}else {
					callBack.Callback(status);
					finishProgressDialog();
				}
			}
		} else if (null != response
				&& (response.getErrorCode() == BaseResponse.RETCODE_UNNCONNECT
						|| response.getErrorCode() == BaseResponse.RETCODE_NETWORK_EXCEPTION || response
						.getErrorCode() == BaseResponse.RETCODE_NETWORK_EXCEPTION_NO_RESP)) {
			if (this.result.requestCount > 0) {
				this.result.requestCount--;
				this.result.mHandler.sendEmptyMessageDelayed(1,
						this.result.delayMillions);
			} else {
				// Network errors after the countdown reports -1. Every other failure, including a
				// null response (handled below), also reports -1.
				finishProgressDialog();
				callBack.Callback(-1);
			}
		} else {
			finishProgressDialog();
			callBack.Callback(-1);
		}
	}
}
