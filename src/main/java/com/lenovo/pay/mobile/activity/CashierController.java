/*
 * Runs one payment in a cashier. start and parseIntent read the caller's parameter map, stop with
 * a failure result if the network is down or the user is not logged in, and build the root layout.
 * If no InitResponse is cached, they first load one through AccountManager, then show CashierView.
 * When the user pays, checkBalanceAndPay prices the order from the public payTypeSchema and
 * feeInfoSchema and compares the price with the balances in PayParams. It then either submits a
 * PayRequest2 or offers a top-up through ChargeManager. Every ending passes a result code to
 * PayManagerActivity.onResult through setResultAndFinish. start must come first, because it sets
 * activity and preferences, which almost every other method uses.
 */
package com.lenovo.pay.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.pay.analytics.Analytics;
import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.api.IPayResultCallback;
import com.lenovo.pay.api.PayManagerActivity;
import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.ui.AlertDialogBuilder;
import com.lenovo.pay.mobile.ui.LoadingDialog;
import com.lenovo.pay.mobile.utils.Constants;
import com.lenovo.pay.mobile.utils.PreferencesHelper;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.StringUtil;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.AccountManager;
import com.lenovo.pay.service.ConfigManager;
import com.lenovo.pay.service.charge.ChargeManager;
import com.lenovo.pay.service.charge.PayRequestSender;
import com.lenovo.pay.service.message.parameter.FeeInfo;
import com.lenovo.pay.service.message.parameter.PayChannel;
import com.lenovo.pay.service.message.parameter.PayParams;
import com.lenovo.pay.service.message.request.PayRequest2;
import com.lenovo.pay.service.message.response.InitResponse;
import com.lenovo.pay.service.message.response.PayResponse;
import com.lenovo.pop.utility.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("NewApi")
public class CashierController {
  public Activity activity;
  private IPayResultCallback payResultCallback;
  private AccountManager payService;
  /**
   * Selected pay channel; getFinalPrice takes its discount from it, and a null channel prices the
   * order at 0.
   */
  public PayChannel payTypeSchema;
  /**
   * calcPrice uses this without a null check, so it must be set before any price is computed.
   */
  public FeeInfo feeInfoSchema;
  private ChargeManager payFlow;
  // 充值参数解析
  private String waresName;
  private int quantity;
  private String chargePoint;
  private String channel;
  private int price;
  /**
   * Set by checkBalanceAndPay, then used in the pay request, in analytics and in the success
   * toast.
   */
  public int finalPrice;
  private String appId;
  private String exOrderNo;
  private String cpPrivateInfo;
  private String notifyUrl;
  /**
   * Private, and nothing in this class assigns it again, so checkBalanceAndPay takes its
   * cash-balance branch.
   */
  private boolean useCashBalance = true;
  private String rsaVersion;
  private String signValue;
  public PreferencesHelper preferences;
  /**
   * Stays "" until parseIntent reads the "cpprivatekey" entry.
   */
  private String cpPrivateKey = "";
  private RelativeLayout rootLayout;
  private CashierView cashierView;
  /**
   * Set by start, by updateInitResponse or by the AccountManager init callback; a null argument
   * never replaces a stored value.
   */
  InitResponse initResponse;

  public CashierController() {
    // ChargeManager is created before activity is known, so it must not need the activity until a
    // charge starts.
    payFlow = new ChargeManager(this);
  }

  /**
   * parseIntent may already end the payment through cancelPay, so callers cannot assume a cashier
   * is on screen when this returns.
   */
  public void start(Activity activity, InitResponse initResponse, Map params, Handler handler,
      IPayResultCallback payResultCallback) {
    if (initResponse != null) {
      this.initResponse = initResponse;
    }
    this.activity = activity;
    this.payResultCallback = payResultCallback;
    parseIntent(params);
  }

  /**
   * cashierView exists only after showCashierView, so calling this earlier throws a
   * NullPointerException.
   */
  public void updateInitResponse(InitResponse initResponse) {
    if (initResponse != null) {
      this.initResponse = initResponse;
    }
    cashierView.refresh();
  }

  /**
   * Only initResponse is checked, so a cashier view must already be showing.
   */
  public void refreshCashier() {
    if (initResponse != null) {
      cashierView.refresh();
    }
  }

  public void pay(ICallBack callBack) {
    cashierView.pay(callBack);
  }

  /**
   * Shows finalPrice in the display unit from formatPrice, then ends with PAY_SUCCESS.
   */
  public void showPaySuccess() {
    String tip =
        String.format(
            activity.getResources().getString(
                ResourceProxy.getString(activity, "com_lenovo_pay_vcoin_pay_finish_tip")),
            formatPrice(finalPrice));
    ToastUtils.makeText(activity, tip, Toast.LENGTH_SHORT).show();
    setResultAndFinish(Constants.PAY_SUCCESS);
  }

  public void cancelPay() {
    setResultAndFinish(Constants.PAY_FAIL);
  }

  /**
   * The checks run in a fixed order: parameters, then network, then login, then layout, then init.
   * Every failure calls cancelPay and returns. With a null map, appId, chargePoint and exOrderNo
   * are still null, so the result reads "null&null&null".
   */
  private void parseIntent(Map params) {
    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    preferences = new PreferencesHelper(activity);
    LogUtil.e("PayActivity", "onCreate() ");
    if (params == null) {
      cancelPay();
      LogUtil.e("PayActivity", "onCreate() intent is null");
      return;
    }
    cpPrivateKey = (String) params.get("cpprivatekey");
    ConfigManager.getInstance().setCpPrivateKey(cpPrivateKey);
    appId = (String) params.get("appid");
    chargePoint = (String) params.get("waresid");
    waresName = (String) params.get("wasename");
    // Integer.parseInt throws NumberFormatException when "quantity" (and "price" below) is missing
    // or not a whole number.
    quantity = Integer.parseInt((String) params.get("quantity"));
    exOrderNo = (String) params.get("exorderno");
    channel = ToolUtils.getChannelString(activity);
    LogUtil.e("channel", channel);
    price = Integer.parseInt((String) params.get("price"));
    signValue = (String) params.get("signvalue");
    cpPrivateInfo = (String) params.get("cpprivateinfo");
    notifyUrl = (String) params.get("notifyurl");
    rsaVersion = (String) params.get("rsaVer");

    // The literal text "null", in any case, is treated like an empty value and becomes "".
    if (TextUtils.isEmpty(notifyUrl) || notifyUrl.equalsIgnoreCase("null")) {
      notifyUrl = "";
    }

    if (TextUtils.isEmpty(cpPrivateInfo) || cpPrivateInfo.equalsIgnoreCase("null")) {
      cpPrivateInfo = "";
    }

    LogUtil.i("PayActivity", "onCreate() waresId:" + appId);
    LogUtil.i("PayActivity", "onCreate() chargepoint:" + chargePoint);
    LogUtil.i("PayActivity", "onCreate() quantity:" + quantity);
    LogUtil.i("PayActivity", "onCreate() exorderno:" + exOrderNo);
    LogUtil.i("PayActivity", "onCreate() price:" + price);
    LogUtil.i("PayActivity", "onCreate() cpPrivateInfo:" + cpPrivateInfo);
    LogUtil.i("PayActivity", "onCreate() notifyUrl:" + notifyUrl);
    if (!ToolUtils.isNetworkAvailable(activity)) {
      ToastUtils.makeText(activity, ResourceProxy.getString(activity,
          "com_lenovo_pay_error_network_failed_text"), Toast.LENGTH_SHORT).show();
      cancelPay();
      return;
    }

    if (LenovoIDApi.getStatus(activity) != LOGIN_STATUS.ONLINE) {
      cancelPay();
      return;
    }

    setupLayout();

    // A cached InitResponse skips the network init and shows the cashier at once.
    if (AccountManager.getInitResponse() == null) {
      LoadingDialog.show(activity, ResourceProxy.getString(activity,
          "com_lenovo_pay_loading_cashier_text"));
      payService = new AccountManager(activity);
      payService.init(activity, appId, new IAccountCallback() {
        @Override
        public void onCallBackForApp(int state, String errorMessage, String errorNo) {
          // State 0 means success; any other state closes the loading dialog and fails the
          // payment.
          if (state == 0) {
            LoadingDialog.dismiss();
            initResponse = AccountManager.getInitResponse();
            showCashierView();
          } else {
            LoadingDialog.dismiss();
            cancelPay();
          }

        }
      });
      // On this path the cashier is shown later, from the init callback.
      return;
    }

    showCashierView();
  }

  /**
   * Any exception from reporting is swallowed so that it cannot stop the cashier from showing.
   */
  private void reportStatus() {
    try {
      // 上报状态
      StatusReporter reporter = new StatusReporter(this);
      reporter.report(exOrderNo, appId);
    } catch (Exception e)
    {
    }
  }

  /**
   * Builds the full-screen, transparent root that CashierView is placed in; touches outside do not
   * close the activity.
   */
  private void setupLayout()
  {

    activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    activity.setFinishOnTouchOutside(false);
    rootLayout = new RelativeLayout(activity);
    ViewGroup.LayoutParams lp =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    rootLayout.setLayoutParams(lp);
    activity.setContentView(rootLayout);
  }

  /**
   * Converts a price into the display unit. The price is divided by the "yingyongdou_rate"
   * preference (default 10) and formatted with the "yingyongdou_decimal" preference (default 1)
   * decimals. For example, 125 with the defaults gives "%1.1f" of 12.5, which is "12.5", before
   * StringUtil.getStringIgnoreZero.
   */
  public String formatPrice(int price) {
    double payRate = Double.parseDouble(preferences.getString("yingyongdou_rate", "10"));
    String currentYingyongdou = String.format("%1." + preferences.getString("yingyongdou_decimal", "1") + "f", (double) price / payRate);
    return StringUtil.getStringIgnoreZero(currentYingyongdou);
  }

  public String getPriceUnit() {
    return preferences.getString("yingyongdou_unit", activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_price_unit_text")));
  }

  /**
   * Called only once the layout and initResponse are ready; the status report is sent after the
   * view is shown.
   */
  final void showCashierView() {
    Analytics.trackEvent("show_cashier_view", (String) null);
    cashierView = new CashierView(this, rootLayout);
    cashierView.show();
    reportStatus();
  }

  /**
   * checkPassword is passed on to PayRequestSender. A success (error code 0) shows the toast and
   * finishes with PAY_SUCCESS, while any other code is only tracked and the cashier stays open.
   */
  private void submitPayRequest(final boolean checkPassword)
  {
    PayRequest2 payRequest = new PayRequest2();
    payRequest.setAppId(appId);
    payRequest.setAppKey(PayParams.getInstance().appKey);
    payRequest.setTerminalId(ToolUtils.getTerminalId(activity));
    payRequest.setClientType("2");
    // The flag is added only when true, so the request never carries "false".
    if (isUseCashBalance()) {
      payRequest.setUseCashBalance("true");
    }
    // IMSI and IMEI are added only when the device gives a non-empty value.
    if (!TextUtils.isEmpty(ToolUtils.getImsi(activity))) {
      payRequest.setImsi(ToolUtils.getImsi(activity));
    }
    if (!TextUtils.isEmpty(ToolUtils.getImei(activity))) {
      payRequest.setImei(ToolUtils.getImei(activity));
    }
    payRequest.setMac(ToolUtils.getMacAddress(activity));
    payRequest.setPrice(finalPrice);
    payRequest.setWaresId(chargePoint);
    payRequest.setQuantity(quantity);
    payRequest.setWaresName(getPayName());
    // A channel is joined to the order number with "@@", for example "A100" and "c1" give
    // "A100@@c1".
    if (!TextUtils.isEmpty(getChannel())) {
      payRequest.setExOrderNo(exOrderNo + "@@" + getChannel());
    } else {
      payRequest.setExOrderNo(exOrderNo);
    }
    payRequest.setCpPrivateInfo(cpPrivateInfo);
    payRequest.setNotifyUrl(notifyUrl);
    payRequest.setVersion("1.0");
    payRequest.setProtocolVersion("1.0");
    Analytics.trackEvent("cashier_vpay", null, null, finalPrice, null, null);
    new PayRequestSender().send(this, activity, payRequest, checkPassword, new ICallBack() {
      @Override
      public void onCallBack(Object response) {
        handlePayResponse((PayResponse) response);
      }

      public void handlePayResponse(PayResponse mPayResponse) {
        if (mPayResponse.getErrorCode() == 0) {
          Analytics.trackEvent("cashier_vpay", "1", null, finalPrice, "", "");
          showPaySuccess();
        } else {
          Analytics.trackEvent("cashier_vpay", "0", null, finalPrice, "", "");
        }
      }
    });
  }

  /**
   * resultInfo is "appId&chargePoint&exOrderNo" and signvalue is "exOrderNo&resultCode". The cast
   * needs the hosting activity to be a PayManagerActivity, otherwise a ClassCastException is
   * thrown.
   */
  private void setResultAndFinish(int resultCode) {
    String resultInfo = appId + "&" + chargePoint + "&" + exOrderNo;
    String signInfo = exOrderNo + "&" + resultCode;
    LogUtil.i("test", "==finished==setResult==" + resultInfo + signInfo);
    Intent intent = new Intent();
    intent.putExtra("resultInfo", resultInfo);
    intent.putExtra("signvalue", signInfo);
    ((PayManagerActivity) activity).onResult(0, resultCode, intent);
  }

  public void release() {

  }

  /**
   * Only the first press of Back opens the exit dialog and consumes the key; repeats from a held
   * key return false and are left to the caller.
   */
  public boolean handleKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      showExitDialog();
      return true;
    }
    return false;
  }

  private void showExitDialog() {
    Analytics.trackEvent("cashier_click_back", (String) null);
    new AlertDialogBuilder(activity)
        .setMessage(activity.getResources().getString(
            ResourceProxy.getString(activity, "com_lenovo_pay_exit_pay_tip_text"))).setCancelable(false)
        .setCanceledOnTouchOutside(false).setPositiveListener(new DialogClickListener() {
          @Override
          public void onDlgClick(View v) {
            Analytics.trackEvent("cashier_click_confirm_exit", (String) null);
            // Confirming the exit ends the payment with PAY_CANCEL; choosing the negative button
            // only tracks the click and keeps the cashier open.
            setResultAndFinish(Constants.PAY_CANCEL);
          }
        }).setNegativeListener(new DialogClickListener() {
          @Override
          public void onDlgClick(View v) {
            Analytics.trackEvent("cashier_click_cancel_exit", (String) null);
          }
        }).show();
  }

  /**
   * Requires initResponse to be set.
   */
  public ArrayList getPayChannelList() {
    return initResponse.getPayChannelList();
  }

  /**
   * A fee type of 1 uses the caller's unit price, and any other type uses feeInfoSchema's price.
   * The total is price × quantity × discount / 100 in int arithmetic, so the fraction is
   * truncated. For example, 100 × 3 × 85 / 100 = 255. The product must also fit in an int.
   */
  private int calcPrice(int discount) {
    int finalPrice;
    LogUtil.d("paysdk", "=====getPrice====mFeeinfoSchema.getPrice()=="
        + feeInfoSchema.getPrice() + "===Quantity=====" + quantity);
    if (1 == feeInfoSchema.getFeeType()) {// 按调用方传入的单价计算
      finalPrice = price * quantity * discount / 100;
    } else {
      finalPrice = feeInfoSchema.getPrice() * quantity * discount / 100;
    }

    LogUtil.d("paysdk", "=====getPrice====payFinalPricePay==" + finalPrice);
    return finalPrice;
  }

  /**
   * A discount above 100 is priced as the part over 100 plus the full price. For example, 120 with
   * a unit price of 15 and quantity 1 gives calcPrice(20) = 3 plus calcPrice(100) = 15, which is
   * 18.
   */
  public int getFinalPrice(PayChannel paytypeSchema) {
    int ret = 0;
    LogUtil.d("paysdk", "=====getFinalPricePay===paytypeSchema==" + paytypeSchema);
    if (paytypeSchema != null) {
      if (paytypeSchema.getDiscount() > 100) {
        int fee1 = calcPrice(paytypeSchema.getDiscount() - 100);
        int fee2 = calcPrice(100);
        ret = fee1 + fee2;
      } else {
        ret = calcPrice(paytypeSchema.getDiscount());
      }
    }
    return ret;
  }

  // 获取支付名
  public String getPayName() {
    String ret = waresName;
    if (TextUtils.isEmpty(waresName) && (feeInfoSchema != null))
    {
      ret = feeInfoSchema.getFeeName();
    }

    return ret;

  }

  /**
   * With cash balance allowed, the price must not exceed screenOrientation + payMode. For example,
   * a price of 255 with 200 + 100 = 300 passes. Otherwise the price must be at most
   * screenOrientation, which must also be positive. A shortfall opens a dialog whose button starts
   * a top-up through retryPay. isPass true submits without a password check.
   */
  public void checkBalanceAndPay(boolean isPass) {
    finalPrice = getFinalPrice(payTypeSchema);
    amount = finalPrice;
    LogUtil.d("PayActivity", "mFinalPrice = " + finalPrice);
    LogUtil.d("PayActivity", "isUseCashBalance = " + useCashBalance);
    LogUtil.d("PayActivity", "UserInfo.getInstance().balance = " + PayParams.getInstance().screenOrientation);
    LogUtil.d("PayActivity", "UserInfo.getInstance().cashBalance = " + PayParams.getInstance().payMode);

    if (useCashBalance) {
      if (finalPrice > (PayParams.getInstance().screenOrientation + PayParams.getInstance().payMode)) {
        String tip =
            activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_no_sufficient_funds"));
        new AlertDialogBuilder(activity).setCanceledOnTouchOutside(false)
            .setCancelable(false).setMessage(tip)
            .setPositiveButton(activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_gp_text")),
                new DialogClickListener() {

                  @Override
                  public void onDlgClick(View v) {
                    retryPay();
                  }
                }).show();
      }
      else {
        if (isPass) {
          submitPayRequest(false);
        } else {
          submitPayRequest(true);
        }
      }
    } else {
      if ((PayParams.getInstance().screenOrientation > 0)
          && finalPrice <= PayParams.getInstance().screenOrientation) {
        if (isPass) {
          submitPayRequest(false);
        } else {
          submitPayRequest(true);
        }

      } else {
        String tip =
            activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_no_sufficient_funds"));
        new AlertDialogBuilder(activity).setCanceledOnTouchOutside(false)
            .setCancelable(false).setMessage(tip)
            .setPositiveButton(activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_gp_text")),
                new DialogClickListener() {

                  @Override
                  public void onDlgClick(View v) {
                    retryPay();
                  }
                }).show();
      }
    }
  }

  /** The order total that a top-up must cover, as checkBalanceAndPay last computed it. */
  public int amount;

  /**
   * Returns the fee unchanged.
   */
  public int parseFee(int fee) {
    return fee;
  }

  public void payWithBalance(boolean isPass) {
    checkBalanceAndPay(isPass);
  }

  public void refreshBalanceView() {
    refreshCashier();
  }

  /**
   * The charge result comes back through handleActivityResult.
   */
  public void retryPay() {
    payFlow.startCharge();
  }

  /**
   * Only RESULT_OK for request code 3 with non-null data is passed on; any other result is
   * ignored.
   */
  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    if ((resultCode == activity.RESULT_OK) && (3 == requestCode)) {
      if (null != data) {
        String result = data.getStringExtra("charge_result");
        payFlow.handleChargeResult(result);
      }
    }
  }

  public boolean isUseCashBalance() {
    return useCashBalance;
  }

  public String getCpPrivateKey() {
    return cpPrivateKey;
  }

  public String getExOrderNo() {
    return exOrderNo;
  }

  public String getAppId() {
    return appId;
  }

  public String getChannel() {
    return channel;
  }

  public int getQuantity() {
    return quantity;
  }

  public String getChargePoint() {
    return chargePoint;
  }

  public int getPrice() {
    return price;
  }

  public InitResponse getInitResponse() {
    return initResponse;
  }

}
