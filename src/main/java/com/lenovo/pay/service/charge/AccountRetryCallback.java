package com.lenovo.pay.service.charge;

import android.widget.Toast;

import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.mobile.ui.LoadingDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.AccountManager;
import com.lenovo.pop.utility.ToastUtils;

/**
 * Account callback used after a code 11 payment error in PayResultCallback. It always closes the
 * loading dialog shown there. On request code 0 it also recomputes the final price from
 * AccountManager's result and shows a long retry toast.
 */
class AccountRetryCallback implements IAccountCallback {
    final PayResultCallback parent;

    AccountRetryCallback(PayResultCallback parent){
        this.parent = parent;
    }

    @Override
    public void onCallBackForApp(int requestCode, String appId, String exStPrivateKey) {

        LoadingDialog.dismiss();
        // Any non-zero request code only dismisses the dialog, with no price refresh and no
        // message.
        if (requestCode == 0) {
            String errorMsg = parent.activity.getResources().getString(ResourceProxy.getString(parent.activity, "com_lenovo_pay_retry_text"));
            parent.cashier.getFinalPrice(AccountManager.getResult());
            ToastUtils.makeText(parent.activity, errorMsg, Toast.LENGTH_LONG).show();
        } 

    }
}
