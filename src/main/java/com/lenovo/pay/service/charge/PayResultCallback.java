/*
 * Handles the server reply to a payment request and chooses the next step by error code. Codes 0
 * and 106 save the returned balance and cash balance to PayParams and pass the reply to the
 * callback. Code 2 either asks an offline user to log in or reads a fresh token and pays again.
 * Code 11 fetches the account again and reprices. Code 220, code 9, code 331 and all other codes
 * show a blocking dialog whose button listener decides what follows. Exceptions are caught and
 * printed.
 */
package com.lenovo.pay.service.charge;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.analytics.Analytics;
import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.mobile.activity.CashierController;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.ui.LoadingDialog;
import com.lenovo.pay.mobile.ui.PayAlertDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.AccountManager;
import com.lenovo.pay.service.ServiceTask;
import com.lenovo.pay.service.message.parameter.PayParams;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.PayResponse;

class PayResultCallback extends ServiceTask {
    final PayRequestSender sender;
    final ICallBack callback;
    final Activity activity;
    final CashierController cashier;

    PayResultCallback(PayRequestSender sender, Activity context, int requestCode, ICallBack callback,
            Activity activity, CashierController cashier) {
        super(context, requestCode);
        this.sender = sender;
        this.callback = callback;
        this.activity = activity;
        this.cashier = cashier;
    }

    @Override
    public void onPostExeute(final BaseResponse response) {

        try {
            finishProgressDialog();

            // Code 106 is handled exactly like 0; both replies must be PayResponse objects or the
            // cast throws and the catch below absorbs it.
            if (response.getErrorCode() == 0 || response.getErrorCode() == 106) {// 成功
                PayResponse presponse = (PayResponse) response;
                PayParams.getInstance().setScreenOrientation(presponse.getBalance());
                PayParams.getInstance().setPayMode((int) presponse.getCashBalance());
                callback.onCallBack(presponse);

            } else if (response.getErrorCode() == 2) {
                // Code 2: an offline user gets a dialog offering quick login; an online user has a
                // fresh token read locally and the payment retried with it.
                if (LenovoIDApi.getStatus(activity) != LOGIN_STATUS.ONLINE) {
                    new PayAlertDialog(activity).setMessage(activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_error_account_expired_text"))).setCancelable(false).setCanceledOnTouchOutside(false).setButtonListener(new QuickLoginClickListener(this)).show();
                } else {
                    
                    String stlocal = LenovoIDApi.getStData(activity, "cashier.lenovomm.com", false);
                    // The token is stored even when empty, so an empty read still replaces the old
                    // value before the payment is cancelled.
                    PayParams.getInstance().setAppKey(stlocal);
                    if (!TextUtils.isEmpty(stlocal)) {
                        LoadingDialog.show(activity, ResourceProxy.getString(activity, "com_lenovo_pay_balancing_text"));
                        // BalanceRetryCallback closes the loading dialog shown just above.
                        cashier.pay(new BalanceRetryCallback(this));
                    } else {
                        cashier.cancelPay();
                    }

                }

            } else if (response.getErrorCode() == 331) {
            	
            	// Code 331 shows the server's own message, and its button cancels the payment
            	// through RetryDialogListener.
            	Analytics.logResult("mobile_pay", "fail", "" + response.getErrorCode());
            	
            	 new PayAlertDialog(activity).setMessage(response.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setButtonListener(new RetryDialogListener(this)).show();

            } else if (response.getErrorCode() == 220) {
                 
                 // Codes 220 and 9 fall back to local text only when the server sent no message.
                 if(TextUtils.isEmpty(response.getErrorMsg())){
                     response.setErrorMsg(activity.getResources().getString(ResourceProxy.getString(activity,"com_lenovo_pay_finish_text")));
                 }
                 // The code 220 button leads to the success view through ExitDialogListener; the
                 // code 9 button cancels the payment through ReturnDialogListener.
                 new PayAlertDialog(activity).setMessage(response.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setButtonListener(new ExitDialogListener(this)).show();
                
            } else if (response.getErrorCode() == 9) {
            	Analytics.logResult("mobile_pay", "fail", "" + response.getErrorCode());
            	
            	if (TextUtils.isEmpty(response.getErrorMsg())) {
                    response.setErrorMsg(activity.getResources().getString(ResourceProxy.getString(activity,"com_lenovo_pay_error_network_failed_text")));
				}
                
                new PayAlertDialog(activity).setMessage(response.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setButtonListener(new ReturnDialogListener(this)).show();

            } else if (response.getErrorCode() == 11) {

            	Analytics.logResult("mobile_pay", "fail", "" + response.getErrorCode());
            	
            	// Code 11 shows a loading dialog with the goods-expired text and then fetches the
            	// account again; AccountRetryCallback later dismisses the dialog and reprices.
            	LoadingDialog.show(activity, ResourceProxy.getString(activity, "com_lenovo_pay_error_goods_expired_text"));
                AccountManager accountManager = new AccountManager(activity);
                IAccountCallback accountCallback = new AccountRetryCallback(this);
                accountManager.fetchAccount(activity, cashier.getAppId(),false,accountCallback);
                
            } else {// 显示失败
            	
                // Unlike the branches above, this logs the message rather than the code, and it
                // does so before any fallback text is filled in, so the logged value may be empty.
                Analytics.logResult("mobile_pay", "fail", response.getErrorMsg());
            	if (TextUtils.isEmpty(response.getErrorMsg())) {
                    response.setErrorMsg(activity.getResources().getString(ResourceProxy.getString(activity,"com_lenovo_pay_failed_again")));
				}
                new PayAlertDialog(activity).setMessage(response.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setButtonListener(new FailDialogListener(this)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
