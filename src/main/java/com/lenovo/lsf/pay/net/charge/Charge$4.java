package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;

import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.EncryptResponse;
import com.lenovo.lsf.pay.net.response.NullResponse;
import com.lenovo.lsf.pay.utils.LogUtil;

class Charge$4 extends ProgressServiceListener
{
  final Charge charge;
  final IChargeCallback pCallBack;

  Charge$4(Charge charge, Activity context, String msg, IChargeCallback pCallBack)
  {
    super(context, msg);
    this.charge = charge;
    this.pCallBack = pCallBack;
  }

  public void onPostExeute(BaseResponse baseResponse)
  {
    // Any exception here is only logged, and the callback is not called.
    try {
      finishProgressDialog();
      if (baseResponse.getErrorCode() == 0) {
        EncryptResponse response = (EncryptResponse)baseResponse;
        pCallBack.Callback(response);
      } else if ((baseResponse instanceof NullResponse)) {
        EncryptResponse response = new EncryptResponse();
        response.setErrorCode(-2);
        pCallBack.Callback(response);
      } else {
        // Any other failure reaches the callback with the server's code and message.
        EncryptResponse response = new EncryptResponse();
        response.setErrorCode(baseResponse.getErrorCode());
        response.setErrorMsg(baseResponse.getErrorMsg());
        pCallBack.Callback(response);
      }
    } catch (Exception e) {
      LogUtil.d("===response.geCode()====" + e.toString());
    }
  }
}
