/*
 * Passes a click on to the activity's confirm method without doing anything else.
 */
package com.lenovo.pay.mobile.activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
  ConfirmClickListener(PayOverLimitActivity payAlixActivity) {
    activity = payAlixActivity;
  }

  public void onClick(View view) {
    activity.confirm();
  }

  final PayOverLimitActivity activity;
}
