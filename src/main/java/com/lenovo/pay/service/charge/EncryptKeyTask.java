/*
 * Handles the server reply to an encryption-key request. It first closes the progress dialog, then
 * passes a successful EncryptResponse to the given callback. Otherwise it shows a non-cancelable
 * network-error dialog whose button goes to NetworkErrorDialogListener and only logs the specific
 * error code. Any exception is caught and logged rather than propagated, including one thrown
 * inside the callback.
 */
package com.lenovo.pay.service.charge;

import android.app.Activity;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.pay.mobile.activity.CashierController;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.ui.PayAlertDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.ServiceTask;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.EncryptResponse;

class EncryptKeyTask extends ServiceTask {
    final PayRequestSender sender;
    final ICallBack callback;
    final CashierController cashier;
    final Activity activity;

    /**
     * context and the request code go to ServiceTask; activity is kept separately to host the
     * error dialog, and cashier supplies the error text.
     */
    EncryptKeyTask(PayRequestSender sender, Activity context, int requestCode, ICallBack callback,CashierController cashier,Activity activity) {
        super(context, requestCode);
        this.sender = sender;
        this.callback = callback;
        this.cashier = cashier;
        this.activity = activity;
    }

    @Override
    public void onPostExeute(BaseResponse response) {

        LogUtil.e("getEncryptKey=" + response.getErrorCode());

        try {
            // Closing the progress dialog first ensures it is gone on both the success and the
            // error path.
            this.finishProgressDialog();
            if (response.getErrorCode() == 0) {
                EncryptResponse rResponse = (EncryptResponse) response;

                this.callback.onCallBack(rResponse);

            } else {
                // The text comes from cashier.activity while the dialog attaches to activity.
                // The same text is used for every error code.
                String errorMsg = cashier.activity.getResources().getString(ResourceProxy.getString(cashier.activity, "com_lenovo_pay_error_network_failed_text"));
                 new PayAlertDialog(activity).setMessage(errorMsg).setCancelable(false).setCanceledOnTouchOutside(false).setButtonListener(new NetworkErrorDialogListener(this)).show();
                // These branches only log; the dialog above has already been shown for every
                // non-zero code, including codes not listed here.
                if (response.getErrorCode() == BaseResponse.RETCODE_NETWORK_EXCEPTION) {// 网络异常
                    LogUtil.e("网络异常");
                } else if (response.getErrorCode() == BaseResponse.RETCODE_UNNCONNECT) {// 网络连接失败
                    LogUtil.e("网络连接失败");
                } else if (response.getErrorCode() == BaseResponse.RETCODE_DATA_ERROR) {// 数据格式非法

                    LogUtil.e("数据格式非法");
                } else if (response.getErrorCode() == BaseResponse.RETCODE_OPEN_SESSION_OLD) {// 会话过期
                    LogUtil.e("会话过期");
                } else if (response.getErrorCode() == BaseResponse.RETCODE_NETWORK_EXCEPTION_NO_RESP) {// 超时，没有应答包
                    LogUtil.e("超时，没有应答包");
                } else if (response.getErrorCode() == BaseResponse.RETCODE_LESS_PARAM) {
                    LogUtil.e("缺少参数");
                }
                
            }
        } catch (Exception e) {
            LogUtil.e("getEncryptKey=" + e.toString());
        }
    }
}
