package com.lenovo.pay.service.charge;

import android.widget.Toast;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.message.response.EncryptResponse;
import com.lenovo.pop.utility.ToastUtils;

class EncryptKeyCallback implements ICallBack {
    final ChargeManager owner;

    public void onEncryptKeyResponse(EncryptResponse response) {
        // Non-zero error codes are ignored here. Result 1 means no top-up is needed, so the
        // payment goes straight to the balance; -1 or 2 (no charge screen) is told to the user.
        if (response.getErrorCode() == 0) {
            owner.encryptKey = response.getEncryptKey();
            int launchChargeActivity = owner.launchChargeActivity();
            if (launchChargeActivity == 1) {
                owner.cashier.payWithBalance(true);
            } else if (launchChargeActivity != 0) {
                ToastUtils.makeText(owner.cashier.activity,
                        ResourceProxy.getString(owner.cashier.activity, "com_lenovo_pay_failed_again"), Toast.LENGTH_SHORT).show();
            }
        } 
    }

    EncryptKeyCallback(ChargeManager owner){
        this.owner = owner;
    }

    @Override
    public void onCallBack(Object data) {
        // data must be an EncryptResponse, or the cast throws.
        onEncryptKeyResponse((EncryptResponse) data);
        
    }
}
