/*
 * Runs on the UI thread after a top-up result is parsed. It refreshes the balance view, then
 * checks whether the new balance covers the price. If it does, it pays from the balance; if not,
 * it shows an insufficient-funds toast. When cash balance is in use, the shared payMode value is
 * added to the balance before the comparison.
 */
package com.lenovo.pay.service.charge;

import android.widget.Toast;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.message.parameter.PayParams;
import com.lenovo.pop.utility.ToastUtils;

class ChargeBalanceTask implements Runnable {
    final int balance;
    final ChargeManager owner;

    @Override
    public void run() {
        owner.cashier.refreshBalanceView();
        LogUtil.i("test", "==onChargeResult=isUseCashBalance=" + owner.cashier.isUseCashBalance());
        LogUtil.i("test", "==onChargeResult=balance=" + PayParams.getInstance().screenOrientation);
        LogUtil.i("test", "==onChargeResult=cashBalance=" + PayParams.getInstance().payMode);
        LogUtil.i("test", "==onChargeResult=getPrice=" + owner.cashier.feeInfoSchema.getPrice());

        if (owner.cashier.isUseCashBalance()) {// 组合支付
            // Example: balance 300 and payMode 200 against price 450 gives 500 >= 450, so payment
            // goes ahead; against price 600 the toast is shown. Equality counts as enough.
            if (balance + PayParams.getInstance().payMode>= owner.cashier.feeInfoSchema.getPrice()) {
                owner.cashier.payWithBalance(false);
            } else {
                ToastUtils.makeText(owner.cashier.activity,
                        ResourceProxy.getString(owner.cashier.activity,"com_lenovo_pay_error_insufficient_aftercharging_text"), Toast.LENGTH_LONG).show();
            }

        } else {// 非组合支付
            // Only the balance from the charge result counts here; payMode is ignored.
            if (balance >= owner.cashier.feeInfoSchema.getPrice()) {
                    owner.cashier.payWithBalance(false);
            } else {
                ToastUtils.makeText(owner.cashier.activity,
                        ResourceProxy.getString(owner.cashier.activity,"com_lenovo_pay_error_insufficient_aftercharging_text"), Toast.LENGTH_LONG).show();
            }
        }

    }

    ChargeBalanceTask(ChargeManager owner, int balance){
        this.owner = owner;
        this.balance=balance;
    }

}
