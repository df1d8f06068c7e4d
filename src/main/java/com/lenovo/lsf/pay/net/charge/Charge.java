/*
 * Runs the V-coin pay page's server calls and turns each reply into a callback or a dialog. Each
 * public method builds a listener that carries the page's processing text and the objects it will
 * need, then hands the request and the listener to the ServiceManager singleton. When the reply
 * arrives, the listener closes its progress dialog and checks the error code. Success goes to the
 * IChargeCallback; the known failure codes open a non-cancelable MyMessageDialog, whose OK button
 * calls back into the ChargePayActivity. The shared mContext field is set by every call and read
 * by the listeners for resource lookups, and the charge and card-charge listeners report each
 * result to analytics.
 */
package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.StartTask;
import com.lenovo.lsf.pay.net.request.ChargeCardRequest;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.request.CheckSignedAliQuickRequest;
import com.lenovo.lsf.pay.net.request.EncryptRequest;
import com.lenovo.lsf.pay.net.request.PayRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.net.response.CheckSignedAliQuickResponse;
import com.lenovo.lsf.pay.net.response.EncryptResponse;
import com.lenovo.lsf.pay.net.response.NullResponse;
import com.lenovo.lsf.pay.net.response.PayResponse;
import com.lenovo.lsf.pay.ui.MyClickListener;
import com.lenovo.lsf.pay.ui.MyMessageDialog;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.IAccountCallback;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.pop.utility.ToastUtils;

/**
 * The V-coin operations a pay page runs: pay, charge, card charge, the encrypt key and the quick
 * Alipay contract check. Each reply is handled by its listener below under a progress dialog.
 */
public class Charge {

    /**
     * Holds the activity of the most recent call on this Charge, so when one instance serves
     * several calls, every listener resolves strings and drawables against the latest activity.
     */
    Context mContext;

    /**
     * Besides returning the processing text, this records the activity in mContext; callers run it
     * while building the listener, before any reply can read the field.
     */
    private String progressText(Activity activity) {
        mContext = activity;
        return activity.getString(ResourceProxy.string(activity, "com_lenovo_lsf_pay_processing_text"));
    }

    /** Spends V-coins on a CP's goods. */
    public void pay(ChargePayActivity payAct, Activity activity, PayRequest request, IChargeCallback callback) {
        // Java evaluates arguments before the call, so progressText has already set mContext by
        // the time ServiceManager.pay starts the request.
        ServiceManager.getInstance().pay(activity, request,
                new PayListener(this, activity, progressText(activity), callback, activity, payAct));
    }

    /** Tops up V-coins through a channel; the reply carries the order and its payInfo. */
    public void charge(ChargePayActivity payAct, Activity activity, ChargeRequest request, IChargeCallback callback) {
        // The request also goes to the listener, which needs its fee and denomination for the
        // analytics report after the reply.
        ServiceManager.getInstance().charge(activity, request,
                new ChargeListener(this, activity, progressText(activity), callback, activity, payAct, request));
    }

    /** Tops up V-coins with a prepaid card. */
    public void cardCharge(ChargePayActivity payAct, Activity activity, ChargeCardRequest request,
            IChargeCallback callback) {
        // Like charge, but the listener has no separate branch for the no-response code, so that
        // code falls through to the generic failure dialogs.
        ServiceManager.getInstance().cardCharge(activity, request,
                new CardChargeListener(this, activity, progressText(activity), callback, activity, payAct, request));
    }

    /** Fetches the key a charge is sent with. */
    public void makeEncrypt(ChargePayActivity payAct, Activity activity, EncryptRequest request,
            IChargeCallback callback) {
        // The listener always answers through the callback, never through a dialog or payAct.
        ServiceManager.getInstance().getEncryptKey(activity, request,
                new EncryptKeyListener(this, activity, progressText(activity), callback));
    }

    /** Asks whether the user has a quick Alipay contract. */
    public void CheckSignedAliQuick(ChargePayActivity payAct, Activity activity, CheckSignedAliQuickRequest request,
            IChargeCallback callback) {
        // The listener passes on whatever reply arrives and does not check its error code.
        ServiceManager.getInstance().getSignedAliPayInfo(activity, request,
                new CheckSignedAliQuickListener(this, activity, progressText(activity), callback));
    }

    /**
     * Handles a pay reply: the callback on success, payAct on a known failure, and a fresh init on
     * code 11.
     */
    static class PayListener extends ProgressServiceListener
    {
      final Charge charge;
      final IChargeCallback pCallBack;
      final Activity activity;
      final ChargePayActivity payAct;

      /**
       * Callers here pass the same activity as both context and activity: super gets the context
       * with the processing text, and the reply dialogs use activity.
       */
      PayListener(Charge charge, Activity context, String msg, IChargeCallback pCallBack, Activity activity, ChargePayActivity payAct)
      {
        super(context, msg);
        this.charge = charge;
        this.pCallBack = pCallBack;
        this.activity = activity;
        this.payAct = payAct;
      }

      public void onPostExeute(BaseResponse baseResponse)
      {
        // The progress dialog closes first, so no branch below leaves it up behind the result
        // dialog.
        finishProgressDialog();

        // Codes 0 and 106 both count as success, and the reply is cast to PayResponse, so
        // ServiceManager must deliver that type for either code.
        if ((baseResponse.getErrorCode() == 0) || (baseResponse.getErrorCode() == 106))
        {
          PayResponse response = (PayResponse) baseResponse;
          pCallBack.Callback(response);
        }
        else if (baseResponse.getErrorCode() == 331) {
          // For code 331 the server's message is shown as it stands, with no fallback text; OK
          // reports failure to the page.
          new MyMessageDialog(activity).setMessage(baseResponse
            .getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
          {
            public void onDlgClick(View view) {
              payAct.payFail();
            }
          }).show();
        } else if (baseResponse.getErrorCode() == 220) {
          // For code 220 an empty server message is replaced with the pay-finished string, and OK
          // below reports success rather than failure.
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
          // For code 9 an empty message falls back to the network-unconnected string before the
          // failure dialog.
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
          // For code 11 a blocking progress dialog shows the goods-expired text while the pay
          // session is started again.
          final ProgressDialog dialog = new ProgressDialog(activity)
    ;
          dialog.setMessage(activity.getResources()
            .getString(ResourceProxy.string(charge.mContext, 
            "com_lenovo_lsf_pay_error_goods_expired_text")));
          dialog.setCancelable(false);
          dialog.setCanceledOnTouchOutside(false);

          // A dialog cannot be shown on a finishing activity, so it is shown only while the
          // activity is still alive.
          if (!activity.isFinishing())
          {
            dialog.show();
          }
          final StartTask initTask = new StartTask(activity);
          // The session is re-initialised with the pay app id that PayManager holds, not with an
          // id taken from this request.
          String paid = PayManager.getInstance().getmPayAppId();

          initTask.initLogin(activity, paid, false, new IAccountCallback()
          {
            public void onCallBackForApp(int errorCode, String msg, String mSessionId)
            {
              // The same finishing check guards the dismiss; when the activity is finishing, the
              // dialog was never shown.
              if (!activity.isFinishing()) {
                dialog.dismiss();
              }

              // Only a successful init refreshes the page with the new init response and toasts
              // the retry hint; on a failed init the dialog simply closes and payAct is not
              // called.
              if (errorCode == 0)
              {
                payAct.refreshUI(StartTask.getInitResponse());
                ToastUtils.makeText(activity, activity
                  .getResources()
                  .getString(ResourceProxy.string(charge.mContext, 
                  "com_lenovo_lsf_pay_pay_retry_text")), Toast.LENGTH_LONG)
                  .show();
              }
            }
          });
        } else {
          // Any other code falls back to the generic failed-again string when the server sent no
          // message.
          if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
            baseResponse.setErrorMsg(activity.getResources()
              .getString(ResourceProxy.string(charge.mContext, "com_lenovo_lsf_pay_failed_again")));
          }

          new MyMessageDialog(activity).setMessage(baseResponse.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
          {
            public void onDlgClick(View view)
            {
              payAct.payFail();
              // The progress dialog is closed a second time after payFail, although it was already
              // closed on entry.
              finishProgressDialog();
            }
          }).show();
        }
      }
    }

    /**
     * Handles a top-up reply; unlike PayListener, only code 0 counts as success, and every outcome
     * ends in an analytics report.
     */
    static class ChargeListener extends ProgressServiceListener
    {
      final Charge charge;
      final IChargeCallback pCallBack;
      final Activity activity;
      final ChargePayActivity payAct;
      final ChargeRequest request;

      ChargeListener(Charge charge, Activity context, String msg, IChargeCallback pCallBack, Activity activity, ChargePayActivity payAct, ChargeRequest request)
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

        if (baseResponse.getErrorCode() == 0) {
          // On success the reply is cast to ChargeResponse, which holds the order and its payInfo
          // for the callback.
          ChargeResponse response = (ChargeResponse)baseResponse;
          pCallBack.Callback(response);
        } else if (baseResponse.getErrorCode() == BaseResponse.RETCODE_NETWORK_EXCEPTION_NO_RESP) {
          // When no reply arrived at all, a fixed busy-try-later text is shown instead of any
          // server message.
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
          LogUtil.d("charge", "getErrorMsg=" + baseResponse.getErrorMsg());

          // With no server message, the fallback dialog adds the network-error icon; its text is
          // passed as a resource id rather than a resolved string.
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
                // In these generic branches OK only closes the progress dialog, and payAct hears
                // of neither failure nor success.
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

        // This runs after every branch, success included, so each charge attempt is reported with
        // its code, the request's fee and denomination, and the reply's transaction id.
        AnalyticsDataHelper.trackChargeResult(String.valueOf(baseResponse.getErrorCode()), String.valueOf(request.getFee()), String.valueOf(request.getDenomination()), baseResponse.getPayTransID());
      }
    }

    /**
     * Handles a prepaid-card reply; the branches match ChargeListener except that it has no branch
     * for the no-response code.
     */
    static class CardChargeListener extends ProgressServiceListener
    {
      final Charge charge;
      final IChargeCallback pCallBack;
      final Activity activity;
      final ChargePayActivity payAct;
      final ChargeCardRequest request;

      CardChargeListener(Charge charge, Activity context, String msg, IChargeCallback pCallBack, Activity activity, ChargePayActivity payAct, ChargeCardRequest request)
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
        // Logs the code and message of every card reply before any branch runs.
        LogUtil.d("cardCharge", "response=" + baseResponse.getErrorCode() + "=msg=" + baseResponse.getErrorMsg());
        if (baseResponse.getErrorCode() == 0)
        {
          ChargeResponse response = (ChargeResponse)baseResponse;
          pCallBack.Callback(response);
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
        } else if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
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

        // As with top-ups, every card-charge outcome is reported, using the card request's fee and
        // denomination.
        AnalyticsDataHelper.trackChargeResult(String.valueOf(baseResponse.getErrorCode()), String.valueOf(request.getFee()), String.valueOf(request.getDenomination()), baseResponse.getPayTransID());
      }
    }

    /**
     * Turns any key reply into an EncryptResponse for the callback, so the caller reads the
     * outcome from its error code alone.
     */
    static class EncryptKeyListener extends ProgressServiceListener
    {
      final Charge charge;
      final IChargeCallback pCallBack;

      EncryptKeyListener(Charge charge, Activity context, String msg, IChargeCallback pCallBack)
      {
        super(context, msg);
        this.charge = charge;
        this.pCallBack = pCallBack;
      }

      public void onPostExeute(BaseResponse baseResponse)
      {
        // Any exception in this block, such as a failed cast, is only logged, and the callback
        // then never hears of this reply.
        try {
          finishProgressDialog();
          if (baseResponse.getErrorCode() == 0) {
            EncryptResponse response = (EncryptResponse)baseResponse;
            pCallBack.Callback(response);
          } else if ((baseResponse instanceof NullResponse)) {
            EncryptResponse response = new EncryptResponse();
            response.setErrorCode(BaseResponse.RETCODE_UNNCONNECT);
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

    /**
     * Passes the contract-check reply straight to the callback, with no branch on its error code.
     */
    static class CheckSignedAliQuickListener extends ProgressServiceListener
    {
      final Charge charge;
      final IChargeCallback pCallBack;

      CheckSignedAliQuickListener(Charge charge, Activity context, String msg, IChargeCallback pCallBack)
      {
        super(context, msg);
        this.charge = charge;
        this.pCallBack = pCallBack;
      }

      public void onPostExeute(BaseResponse baseResponse)
      {
        try
        {
          // The code is logged at error level even when the check succeeded.
          LogUtil.e("response " + baseResponse.getErrorCode());
          finishProgressDialog();

          // A reply of any other type fails this cast and ends in the catch below.
          CheckSignedAliQuickResponse response = (CheckSignedAliQuickResponse)baseResponse;
          pCallBack.Callback(response);
        }
        catch (Exception e) {
          LogUtil.e("response Exception" + e.toString());
          // Any exception in the try block, the failed cast among them, still reaches the
          // callback, as a new response marked with the network-exception code.
          CheckSignedAliQuickResponse response = new CheckSignedAliQuickResponse();
          response.setErrorCode(BaseResponse.RETCODE_NETWORK_EXCEPTION);
          pCallBack.Callback(response);
        }
      }
    }
}
