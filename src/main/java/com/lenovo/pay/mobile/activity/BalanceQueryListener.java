/*
 * Handles the server's balance-query reply by copying the returned user info into the PayParams
 * singleton, tracking the outcome, and then closing the activity. PayParams is shared state that
 * CashierController.checkBalanceAndPay later reads as the user's funds.
 */
package com.lenovo.pay.mobile.activity;

import com.lenovo.pay.analytics.Analytics;
import com.lenovo.pay.service.IServiceListener;
import com.lenovo.pay.service.message.parameter.PayParams;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.UserInfoResponse;

class BalanceQueryListener implements IServiceListener {
  BalanceQueryListener(PayOverLimitActivity payOverLimitActivity) {
    activity = payOverLimitActivity;
  }

  public void finishProgressDialog() {
  }

  @Override
  public void onPostExeute(BaseResponse response) {
    // Error code 106 is accepted in the same way as 0, so both count as a successful query.
    if (response.getErrorCode() == 0 || response.getErrorCode() == 106) {
      Analytics.trackEvent("mobile_check_balance", "ok", (String) null);
      UserInfoResponse userInfo = (UserInfoResponse) response;

      // A negative balance skips the copy and leaves PayParams as it was, but the view is still
      // updated and the activity still closes.
      if (userInfo.getBalance() >= 0) {
        PayParams.getInstance().setNotifyUrl(userInfo.getUserID());
        String userId = userInfo.getUserID();
        PayParams.getInstance().setNotifyUrl(userId);
        PayParams.getInstance().setSessionId(String.valueOf(userInfo.getVip()));
        // The balance goes to setScreenOrientation and the cash balance, cast to int, goes to
        // setPayMode. checkBalanceAndPay compares the price against the screenOrientation and
        // payMode fields.
        PayParams.getInstance().setScreenOrientation(userInfo.getBalance());
        PayParams.getInstance().setPayMode((int)(userInfo.getCashBalance()));
        PayParams.getInstance().setDebugMode((int)(userInfo.getCashCost()));
        PayParams.getInstance().setLoginType((int)(userInfo.getFinalPrice()));
        PayParams.getInstance().setSessionId(userInfo.getRealauthName());
        PayParams.getInstance().setUserToken(userInfo.getRealauthId());

        PayParams.getInstance().setOrderNo(userInfo.getGuiding());
        PayParams.getInstance().setRetryCount(userInfo.getOverlimit());
        // An isVerified of exactly "1" maps to 1, and any other value, including null, maps to 0.
        PayParams.getInstance().setAmount("1".equals(userInfo.getIsVerified()) ? 1 : 0);// realauth
                                                                          // state
        PayParams.getInstance().setSignature(userInfo.getRealNameTip());
        // realauth
        PayParams.getInstance().setAmount(userInfo.getShowRealAuth());
        PayParams.getInstance().setBalance(userInfo.getShowRealAuth());
        PayParams.getInstance().setSignature(String.valueOf(userInfo.getShowNameId()));
      }
      // Runs only after a successful query, whatever the balance.
      activity.updateBalanceView();
    } else {
      Analytics.trackEvent("mobile_check_balance", "fail", (String) null);
    }
    // Runs on both the success and failure paths, so the activity closes whatever the error code.
    activity.finish();

  }

  @Override
  public void onPreExecute() {

  }

  final PayOverLimitActivity activity;
}
