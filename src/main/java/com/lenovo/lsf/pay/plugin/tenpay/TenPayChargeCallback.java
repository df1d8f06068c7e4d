/*
 * Reacts to the server's charge response for Tenpay. On error code 0 it records the transaction id
 * on the handler and builds a TenPayWebViewDialog for the returned pay URL. It then attaches the
 * handler's wapPayCallback and shows the dialog if the activity is still running. A null response
 * is logged and dropped, and a nonzero error code does nothing.
 */
package com.lenovo.lsf.pay.plugin.tenpay;

import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.utils.LogUtil;

class TenPayChargeCallback
  implements IChargeCallback<ChargeResponse>
{
  private final TenPayHandler handler;

  TenPayChargeCallback(TenPayHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void Callback(ChargeResponse resp)
  {
    String url;
    if (resp == null) {
      LogUtil.i("TenPayHandler", "resp == null");
      return;
    }
    if (resp.getErrorCode() == 0) {
      url = resp.getPayInfo();
      String transid = resp.getPayTransID();
      this.handler.mTransid = transid;
      // The id and callback are set before show(), because the dialog's page events and result
      // callbacks read them.
      this.handler.webViewDialog = new TenPayWebViewDialog(this.handler.curAct, url);
      this.handler.webViewDialog.setTransId(transid);
      this.handler.webViewDialog.SetPayCallback(this.handler.wapPayCallback);
      try {
        // Showing a dialog on a finishing activity is skipped. If show() throws, the half-built
        // dialog is dismissed.
        if ((this.handler.curAct != null) && (!this.handler.curAct.isFinishing())) {
          this.handler.webViewDialog.show();
          LogUtil.i("TenPayHandler", "webViewDialog.show()");
        }
      } catch (Exception e) {
        if (this.handler.webViewDialog != null)
          this.handler.webViewDialog.dismiss();
      }
    }
  }
}
