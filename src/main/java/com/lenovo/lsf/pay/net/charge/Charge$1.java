package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.net.StartTask;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.PayResponse;
import com.lenovo.lsf.pay.ui.MyClickListener;
import com.lenovo.lsf.pay.ui.MyMessageDialog;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.IAccountCallback;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.pop.utility.ToastUtils;

/**
 * Handles the result of a pay request. Each error code gets a dialog whose confirm button leads to
 * payFail or paySucc on payAct.
 */
class Charge$1 extends ProgressServiceListener
{
  final Charge charge;
  final IChargeCallback pCallBack;
  final Activity activity;
  final ChargePayActivity payAct;

  Charge$1(Charge charge, Activity context, String msg, IChargeCallback pCallBack, Activity activity, ChargePayActivity payAct)
  {
    super(context, msg);
    this.charge = charge;
    this.pCallBack = pCallBack;
    this.activity = activity;
    this.payAct = payAct;
  }

  public void onPostExeute(BaseResponse baseResponse)
  {
    // The progress dialog closes first, so any dialog a branch shows below is not stacked on it.
    finishProgressDialog();

    // Codes 0 and 106 are both treated as success. The cast assumes the response is a PayResponse;
    // any other type throws ClassCastException.
    if ((baseResponse.getErrorCode() == 0) || (baseResponse.getErrorCode() == 106))
    {
      PayResponse response = (PayResponse) baseResponse;
      pCallBack.Callback(response);
    }
    else if (baseResponse.getErrorCode() == 331) {
      // Code 331 shows the server message as given, with no fallback text if it is empty.
      new MyMessageDialog(activity).setMessage(baseResponse
        .getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
      {
        public void onDlgClick(View view) {
          payAct.payFail();
        }
      }).show();
    } else if (baseResponse.getErrorCode() == 220) {
      // Code 220 ends in paySucc, not payFail. An empty server message is replaced by a resource
      // string before the dialog shows.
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
    } else if (baseResponse.getErrorCode() == 11) {
      // Code 11 reruns the init login behind a non-cancelable progress dialog. No failure dialog
      // is shown.
      final ProgressDialog dialog = new ProgressDialog(activity)
;
      dialog.setMessage(activity.getResources()
        .getString(ResourceProxy.string(charge.mContext, 
        "com_lenovo_lsf_pay_error_goods_expired_text")));
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);

      // Showing a dialog on a finishing activity fails, so the dialog is shown only while the
      // activity is live.
      if (!activity.isFinishing())
      {
        dialog.show();
      }
      final StartTask initTask = new StartTask(activity);
      String paid = PayManager.getInstance().getmPayAppId();

      initTask.initLogin(activity, paid, false, new IAccountCallback()
      {
        public void onCallBackForApp(int errorCode, String msg, String mSessionId)
        {
          // Same liveness guard on dismiss. If the login returns a nonzero code, the UI is not
          // refreshed and no message appears.
          if (!activity.isFinishing()) {
            dialog.dismiss();
          }

          if (errorCode == 0)
          {
            payAct.refreshUI(StartTask.getInitResponse());
            ToastUtils.makeText(activity, activity
              .getResources()
              .getString(ResourceProxy.string(charge.mContext, 
              "com_lenovo_lsf_pay_pay_retry_text")), 1)
              .show();
          }
        }
      });
    } else {
      if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
        baseResponse.setErrorMsg(activity.getResources()
          .getString(ResourceProxy.string(charge.mContext, "com_lenovo_lsf_pay_failed_again")));
      }

      // Confirm ends the pay as failed. It also calls finishProgressDialog again, though that
      // dialog was already closed above.
      new MyMessageDialog(activity).setMessage(baseResponse.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
      {
        public void onDlgClick(View view)
        {
          payAct.payFail();
          finishProgressDialog();
        }
      }).show();
    }
  }
}
