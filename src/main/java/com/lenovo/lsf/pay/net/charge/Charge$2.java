package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.ui.MyClickListener;
import com.lenovo.lsf.pay.ui.MyMessageDialog;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;

/**
 * Handles the result of a charge request. Every outcome is reported to analytics after its branch
 * runs.
 */
class Charge$2 extends ProgressServiceListener
{
  final Charge charge;
  final IChargeCallback pCallBack;
  final Activity activity;
  final ChargePayActivity payAct;
  final ChargeRequest request;

  Charge$2(Charge charge, Activity context, String msg, IChargeCallback pCallBack, Activity activity, ChargePayActivity payAct, ChargeRequest request)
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

    // Only code 0 is success here. The cast assumes the response is a ChargeResponse.
    if (baseResponse.getErrorCode() == 0) {
      ChargeResponse response = (ChargeResponse)baseResponse;
      pCallBack.Callback(response);
    } else if (baseResponse.getErrorCode() == -99) {
      // Code -99 uses a fixed literal message instead of a resource string, and ends in payFail.
      new MyMessageDialog(activity).setMessage
        ("系统忙,请稍后再试!").setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
      {
        public void onDlgClick(View view)
        {
          payAct.payFail();
        }
      }).show();
    } else if (baseResponse.getErrorCode() == 220) {
      if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
        baseResponse.setErrorMsg(activity.getResources().

          getString(ResourceProxy.string(charge.mContext, "com_lenovo_lsf_pay_pay_finish_text")));
      }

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
    } else {
      // Any other code: confirm only closes the progress dialog. It calls neither payFail nor
      // paySucc, so payAct's flow is left as it is.
      LogUtil.d("charge", "getErrorMsg=" + baseResponse.getErrorMsg());

      // With no server message, a network-error icon and text are shown instead.
      if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
        Drawable drawable = activity.getResources()
          .getDrawable(
          ResourceProxy.drawable(charge.mContext, "com_lenovo_lsf_pay_network_error"));
        new MyMessageDialog(activity)
          .setMessage(
          ResourceProxy.string(charge.mContext, "com_lenovo_lsf_pay_network_unconnent"))
          .setCancelable(false).setIcon(drawable)
          .setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
        {
          public void onDlgClick(View view)
          {
            finishProgressDialog();
          }
        }).show();
      } else {
        LogUtil.d("charge", "getErrorMsg else=" + baseResponse.getErrorMsg());

        new MyMessageDialog(activity).setMessage(baseResponse.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
        {
          public void onDlgClick(View view)
          {
            finishProgressDialog();
          }
        }).show();
      }

    }

    // This runs for every code, success included, right after the dialog is shown. Fee and
    // denomination come from the request, not the response.
    AnalyticsDataHelper.trackChargeResult(String.valueOf(baseResponse.getErrorCode()), String.valueOf(request.getFee()), String.valueOf(request.getDenomination()), baseResponse.getPayTransID());
  }
}
