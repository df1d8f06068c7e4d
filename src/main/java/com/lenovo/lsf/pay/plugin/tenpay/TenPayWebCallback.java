/*
 * Maps the four outcomes of TenPayWebViewDialog to result codes on the TenPayHandler, recording an
 * analytics event for each. Cancel gives -999999, and error and failure give 9999. Success is not
 * trusted from the page alone: it triggers a server query, whose result is forwarded.
 */
package com.lenovo.lsf.pay.plugin.tenpay;

import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;

class TenPayWebCallback
  implements TenPayWebViewDialog.ITenPayWebViewCallback
{
  private final TenPayHandler handler;

  TenPayWebCallback(TenPayHandler handler)
  {
    this.handler = handler;
  }

  public void PayCancel() {
    this.handler.webViewDialog.dismiss();
    AnalyticsDataHelper.dataStatistics_back("recharge_tenpay_back", this.handler.request.getAppID());
    this.handler.onAfterHandler(-999999);
  }

  /**
   * Uses handler.mTransid, while the other paths read the dialog's transId. TenPayChargeCallback
   * sets both from the same response value.
   */
  public void PayError(String errString) {
    this.handler.webViewDialog.dismiss();
    AnalyticsDataHelper.trackEventChannelFail("lenovoid_charge", "tencent_charge_error", this.handler.mTransid, "", errString);
    this.handler.onAfterHandler(9999);
  }

  public void PayFailed() {
    this.handler.webViewDialog.dismiss();
    // getTransId still works after dismiss(), because it only returns a stored field.
    AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0", "tenpay", this.handler.webViewDialog.getTransId(), null, this.handler.request.getAppID());
    this.handler.onAfterHandler(9999);
  }

  /**
   * There is no dismiss() here: the dialog closes itself before it calls PaySuccess.
   */
  public void PaySuccess()
  {
    new QueryChargingResult(this.handler.activity, this.handler.curAct).queryChargeResult(this.handler.webViewDialog.getTransId(), null, new IChargeCallback<Integer>() {
      @Override
      public void Callback(Integer chargeResult) {
        if (chargeResult.intValue() == 1)
          AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "1", "tenpay", TenPayWebCallback.this.handler.webViewDialog.getTransId(), null, TenPayWebCallback.this.handler.request.getAppID());
        else
          AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0", "tenpay", TenPayWebCallback.this.handler.webViewDialog.getTransId(), null, TenPayWebCallback.this.handler.request.getAppID());
        // The query result is passed through unchanged, so callers see the server's code rather
        // than a fixed success value.
        TenPayWebCallback.this.handler.onAfterHandler(chargeResult);
      }
    });
  }
}
