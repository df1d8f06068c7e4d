package com.lenovo.pay.service.charge;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.service.message.parameter.PayParams;

/**
 * After the sign-in that an expired ticket asked for: with the new ticket the pay is sent again,
 * without it the pay is cancelled.
 */
class QuickLoginCallback implements OnAuthenListener {

    final QuickLoginClickListener listener;

    QuickLoginCallback(QuickLoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinished(boolean success, String st) {
        if (success) {
            PayParams.getInstance().setAppKey(st);
            listener.parent.cashier.pay(new BalanceRetryCallback(listener.parent));
        } else {
            listener.parent.cashier.cancelPay();
        }
    }
}
