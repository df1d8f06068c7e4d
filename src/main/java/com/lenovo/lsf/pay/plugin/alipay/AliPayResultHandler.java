/*
 * Receives the Alipay result message on the handler's thread and turns the SDK status into an
 * outcome for the AliPayHandler. Statuses 9000 and 8000 are not taken as final: the transaction is
 * confirmed with the server through QueryChargingResult, and that result is forwarded. Status 6001
 * is reported as a user cancel with the code -999999. Any other status is recorded as a channel
 * failure and reported as -1.
 */
package com.lenovo.lsf.pay.plugin.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;
import com.lenovo.lsf.pay.utils.LogUtil;

class AliPayResultHandler extends Handler
{
  private final AliPayHandler handler;

  AliPayResultHandler(AliPayHandler handler)
  {
    this.handler = handler;
  }

  public void handleMessage(Message message) {
    // Only what == 1, the code AliPayChargeCallback posts, is handled; other messages are ignored.
    if (message.what != 1)
      return;
    Bundle data = message.getData();
    final String transId = data.getString("transid");
    String result = data.getString("result");
    final String resultStatus = new Result(result).resultStatus;
    LogUtil.i("test", "====result====" + result);
    LogUtil.i("test", "====resultStatus====" + resultStatus);
    if ((TextUtils.equals(resultStatus, "9000")) || (TextUtils.equals(resultStatus, "8000")))
      new QueryChargingResult(this.handler.activity, this.handler.curAct).queryChargeResult(transId, result, new IChargeCallback<Integer>()
      {
        @Override
        public void Callback(Integer chargeResult) {
          // Only a query result of 1 is logged as a success. Any value, including failures, is
          // still passed unchanged to onAfterHandler.
          if (chargeResult.intValue() == 1)
            AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "1", "alipay", transId, resultStatus, AliPayResultHandler.this.handler.chargeRequest.getAppID());
          else
            AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0", "alipay", transId, resultStatus, AliPayResultHandler.this.handler.chargeRequest.getAppID());
          AliPayResultHandler.this.handler.onAfterHandler(chargeResult);
        }
      });
    else if (TextUtils.equals("6001", resultStatus)) {
      AnalyticsDataHelper.dataStatistics_back("recharge_alipay_back", this.handler.chargeRequest.getAppID());
      this.handler.onAfterHandler(-999999);
    } else {
      AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0", "alipay", transId, resultStatus, this.handler.chargeRequest.getAppID());
      AnalyticsDataHelper.trackEventChannelFail("lenovoid_charge", "alipay_charge_error", transId, resultStatus, "");
      this.handler.onAfterHandler(-1);
    }
  }
}
