package com.lenovo.pay.service.charge;

import android.widget.Toast;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.ui.LoadingDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pop.utility.ToastUtils;

/**
 * Callback given to cashier.pay when a payment is retried with a freshly read token. Whenever it
 * is invoked, it closes the loading dialog and shows a long retry-balancing toast.
 */
class BalanceRetryCallback implements ICallBack {
    final PayResultCallback parent;

    BalanceRetryCallback(PayResultCallback parent){
        this.parent = parent;
    }

    @Override
    public void onCallBack(Object object) {
        // The object must be an Integer or this cast throws ClassCastException; onBalancingFailed
        // does not use the value.
        onBalancingFailed((Integer) object);
        
    }
    public void onBalancingFailed(Integer errorCode) {
        LoadingDialog.dismiss();
        String errorMsg = parent.activity.getResources().getString(ResourceProxy.getString(parent.activity, "com_lenovo_pay_retry_balancing_text"));
        ToastUtils.makeText(parent.activity, errorMsg, Toast.LENGTH_LONG).show();
    }
}
