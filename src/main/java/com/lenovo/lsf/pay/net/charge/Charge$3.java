package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.net.request.ChargeCardRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.ui.MyClickListener;
import com.lenovo.lsf.pay.ui.MyMessageDialog;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;

/**
 * Handles the result of a card charge. It mirrors the charge handler but has no -99 case.
 */
class Charge$3 extends ProgressServiceListener
{
  final Charge charge;
  final IChargeCallback pCallBack;
  final Activity activity;
  final ChargePayActivity payAct;
  final ChargeCardRequest request;

  Charge$3(Charge charge, Activity context, String msg, IChargeCallback pCallBack, Activity activity, ChargePayActivity payAct, ChargeCardRequest request)
  {
    super(context, msg);
    this.charge = charge;
    this.pCallBack = pCallBack;
    this.activity = activity;
    this.payAct = payAct;
    this.request = request;
  }

  public void onPostExeute(BaseResponse baseResponse)
  {
    finishProgressDialog();
    // Logs the code and message before branching, so every outcome is traced.
    LogUtil.d("cardCharge", "response=" + baseResponse.getErrorCode() + "=msg=" + baseResponse.getErrorMsg());
    // Only code 0 is success. The cast assumes the response is a ChargeResponse.
    if (baseResponse.getErrorCode() == 0)
    {
      ChargeResponse response = (ChargeResponse)baseResponse;
      pCallBack.Callback(response);
    } else if (baseResponse.getErrorCode() == 220) {
      if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
        baseResponse.setErrorMsg(activity.getResources().

          getString(ResourceProxy.string(charge.mContext, "com_lenovo_lsf_pay_pay_finish_text")));
      }

      // Code 220 ends in paySucc. An empty message falls back to a resource string.
      new MyMessageDialog(activity).setMessage(baseResponse.getErrorMsg())
        .setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
      {
        public void onDlgClick(View view) {
          payAct.paySucc(activity);
        }
      }).show();
    } else if (baseResponse.getErrorCode() == 9) {
      if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
        baseResponse.setErrorMsg(activity.getResources()
          .getString(ResourceProxy.string(charge.mContext, "com_lenovo_lsf_pay_network_unconnent")));
      }

      new MyMessageDialog(activity).setMessage(baseResponse.getErrorMsg())
        .setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
      {
        public void onDlgClick(View view) {
          payAct.payFail();
        }
      }).show();
    } else if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
      // Any other code with an empty message shows the network-error icon and text. Confirm only
      // closes the progress dialog.
      Drawable drawable = activity.getResources()
        .getDrawable(ResourceProxy.drawable(charge.mContext, "com_lenovo_lsf_pay_network_error"));
      new MyMessageDialog(activity).setMessage(
        ResourceProxy.string(charge.mContext, "com_lenovo_lsf_pay_network_unconnent"))
        .setCancelable(false).setIcon(drawable).setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
      {
        public void onDlgClick(View view) {
          finishProgressDialog();
        }
      }).show();
    } else {
      new MyMessageDialog(activity).setMessage(baseResponse.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
      {
        public void onDlgClick(View view)
        {
          finishProgressDialog();
        }
      }).show();
    }

    // Every result is reported to analytics, using fee and denomination from the card request.
    AnalyticsDataHelper.trackChargeResult(String.valueOf(baseResponse.getErrorCode()), String.valueOf(request.getFee()), String.valueOf(request.getDenomination()), baseResponse.getPayTransID());
  }
}
