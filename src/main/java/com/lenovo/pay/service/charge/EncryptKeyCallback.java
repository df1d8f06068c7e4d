package com.lenovo.pay.service.charge;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.service.message.response.EncryptResponse;

class EncryptKeyCallback implements ICallBack {
    final ChargeManager owner;

    public void onEncryptKeyResponse(EncryptResponse response) {
        // Non-zero error codes are ignored here. Result 1 means no top-up is needed, so the
        // payment goes straight to the balance.
        if (response.getErrorCode() == 0) {
            owner.encryptKey = response.getEncryptKey();
            int launchChargeActivity = owner.launchChargeActivity();
            if (launchChargeActivity == 1) {
                owner.payActivity.payWithBalance(true);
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
