/*
 * Reads each reply to a charging-result query and decides whether to finish, poll again or ask the
 * user. A re-poll goes through the shared QueryChargingResult: its requestCount is decremented and
 * its mHandler is sent message 1 after delayMillions. The handler then runs loopQueryChargeResult
 * again with this same listener, so one countdown spans all polls. The progress dialog stays up
 * while polling and is closed as each path ends, either directly or through the button listeners
 * in this package, which reach back through this instance.
 */
package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.QueryChargingResultResponse;
import com.lenovo.lsf.pay.ui.MyConfirmDialog;
import com.lenovo.lsf.pay.ui.MyMessageDialog;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.pop.utility.ToastUtils;

class QueryChargingResultListener extends ProgressServiceListener {
	
	/**
	 * Shared polling state. The local variables named result in onPostExeute shadow it, which is
	 * why the method writes this.result.
	 */
	final QueryChargingResult result;
	final IChargeCallback callBack;

	QueryChargingResultListener(QueryChargingResult _result,Activity act,String message,IChargeCallback back) {
		super(act,message);
		result = _result;
		callBack = back;
	}

	@Override
	public void onPostExeute(BaseResponse response) {
		if (null != response && response.getErrorCode() == 0) {
			QueryChargingResultResponse result = (QueryChargingResultResponse)response;
			int status = result.getOrderStatus();
			if(status == 1){
				finishProgressDialog();
				// The balance from the reply is stored in the UserInfoManager singleton before the
				// callback runs.
				UserInfoManager.getInstance().setBalance(result.getBalance());
				callBack.Callback(status);
			} else if(status == 0){
				// Example: with requestCount 3, three pending replies each schedule a re-query
				// (3→2→1→0). The fourth pending reply shows the waiting dialog, whose button only
				// closes the progress dialog.
				if( this.result.requestCount > 0 ){
					this.result.requestCount --;
					this.result.mHandler.sendEmptyMessageDelayed(1, this.result.delayMillions);
				} else {
					MyMessageDialog dialog = new MyMessageDialog(this.result.mActivity);
					dialog.setMessage(this.result.mActivity.getResources().getString(ResourceProxy.string(this.result.mContext, "com_lenovo_lsf_pay_query_waiting_to_account_text"))).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(this.result.mActivity.getResources()
							.getString(ResourceProxy.string(this.result.mContext, "com_lenovo_lsf_pay_query_wait_text")), new QueryChargingResultOkListener(this)).show();
				}
			} else {
				// Statuses other than 0 and 1 are passed to the callback unchanged.
				callBack.Callback(status);
				finishProgressDialog();
			}
		} else if(null != response && response.getErrorCode() == 332){
			QueryChargingResultResponse result = (QueryChargingResultResponse)response;
			String errorMsg = result.getErrorMsg();
			MyMessageDialog dialog = new MyMessageDialog(this.result.mActivity);
			dialog.setMessage(errorMsg).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new QueryChargingResultFailListener(this)).show();
		} else if(null != response && (response.getErrorCode()== BaseResponse.RETCODE_UNNCONNECT || response.getErrorCode() == BaseResponse.RETCODE_NETWORK_EXCEPTION || response.getErrorCode() == BaseResponse.RETCODE_NETWORK_EXCEPTION_NO_RESP)){
			if( this.result.requestCount > 0 ){
				this.result.requestCount --;
				this.result.mHandler.sendEmptyMessageDelayed(1, this.result.delayMillions);
			} else {
				MyConfirmDialog dialog = new MyConfirmDialog(this.result.mActivity);
				dialog.setMessage(this.result.mActivity.getResources().getString(ResourceProxy.string(this.result.mContext, "com_lenovo_lsf_pay_query_waiting_to_account_text"))).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(this.result.mActivity.getResources().getString(ResourceProxy.string(this.result.mContext, "com_lenovo_lsf_pay_query_now_text")), new QueryChargingResultRetryListener(this)).setOnCancelEvent(this.result.mActivity.getResources().getString(ResourceProxy.string(this.result.mContext, "com_lenovo_lsf_pay_query_wait_text")), new QueryChargingResultCancelListener(this)).show();
			}
		} else {
			// Any other error code, or a null response, closes the progress dialog and toasts the
			// server message. When the message is empty or the response is null, it falls back to
			// the network-unconnected text.
			finishProgressDialog();
			if(null != response && !TextUtils.isEmpty(response.getErrorMsg()))
				ToastUtils.makeText(this.result.mActivity, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
			else
				ToastUtils.makeText(this.result.mActivity, this.result.mActivity.getResources().getString(ResourceProxy.string(this.result.mContext, "com_lenovo_lsf_pay_network_unconnent")), Toast.LENGTH_SHORT).show();
		}
	}
}
