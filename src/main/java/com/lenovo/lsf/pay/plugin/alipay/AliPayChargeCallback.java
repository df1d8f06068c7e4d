/*
 * Handles the server's charge response for Alipay. When the error code is 0, it takes the
 * transaction id and order string from the response and starts a background thread that runs the
 * Alipay SDK PayTask. The thread then posts a message with what 1 to the handler's mHandler,
 * carrying "transid" and, on success, "result". A nonzero error code does nothing here: no payment
 * starts, no message is posted and no toast is shown.
 */
package com.lenovo.lsf.pay.plugin.alipay;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.pop.utility.ToastUtils;

class AliPayChargeCallback
  implements IChargeCallback<ChargeResponse>
{
  private final AliPayHandler handler;

  AliPayChargeCallback(AliPayHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void Callback(ChargeResponse response)
  {
    if (response.getErrorCode() == 0)
    {
      final String payTransID = response.getPayTransID();
      final String payInfo = response.getPayInfo();
      try
      {
        // the Alipay SDK call blocks, so it runs off the UI thread and posts its result to the handler
        Thread payThread = new Thread() {
          public void run() {
            try {
              // PayTask needs the foreground activity, so it uses curAct rather than the handler's
              // plain context.
              PayTask payTask = new PayTask(AliPayChargeCallback.this.handler.curAct);
              LogUtil.i("test", "====orderInfo====" + payInfo);
              String result = payTask.pay(payInfo, true);
              Bundle bundle = new Bundle();
              bundle.putString("transid", payTransID);
              bundle.putString("result", result);
              Message message = new Message();
              message.what = 1;
              message.setData(bundle);
              AliPayChargeCallback.this.handler.mHandler.sendMessage(message);
            }
            catch (Exception e)
            {
              // A failed payment call still reaches the handler; a message with no result counts
              // as a failure there.
              Message message = AliPayChargeCallback.this.handler.mHandler.obtainMessage(1);
              message.getData().putString("transid", payTransID);
              AliPayChargeCallback.this.handler.mHandler.sendMessage(message);
            }
          }
        };

        payThread.start();
      }
      catch (Exception e)
      {
        // This catch only covers creating and starting the thread. Failures inside run() are
        // handled by the inner catch, which still posts a message.
        ToastUtils.makeText(this.handler.curAct, this.handler.curAct.getResources().getString(ResourceProxy.string(this.handler.mContext, "com_lenovo_lsf_pay_error_remote_call_failed_text")), Toast.LENGTH_SHORT).show();
      }
    }
  }
}
