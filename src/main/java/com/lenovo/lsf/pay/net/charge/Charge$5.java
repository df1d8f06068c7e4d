package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;

import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.CheckSignedAliQuickResponse;
import com.lenovo.lsf.pay.utils.LogUtil;

class Charge$5 extends ProgressServiceListener
{
  final Charge charge;
  final IChargeCallback pCallBack;

  Charge$5(Charge charge, Activity context, String msg, IChargeCallback pCallBack)
  {
    super(context, msg);
    this.charge = charge;
    this.pCallBack = pCallBack;
  }

  public void onPostExeute(BaseResponse baseResponse)
  {
    // Every response goes to the callback whatever its code. If the cast fails, the catch sends a
    // fresh response with code -1. If Callback itself throws, the callback runs a second time.
    try
    {
      LogUtil.e("response " + baseResponse.getErrorCode());
      finishProgressDialog();

      CheckSignedAliQuickResponse response = (CheckSignedAliQuickResponse)baseResponse;
      pCallBack.Callback(response);
    }
    catch (Exception e) {
      LogUtil.e("response Exception" + e.toString());
      CheckSignedAliQuickResponse response = new CheckSignedAliQuickResponse();
      response.setErrorCode(-1);
      pCallBack.Callback(response);
    }
  }
}
