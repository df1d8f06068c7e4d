/*
 * Finishes the activity when the attached view is clicked.
 */
package com.lenovo.pay.mobile.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
  FinishClickListener(PayOverLimitActivity payAlixActivity) {
    activity = payAlixActivity;
  }

  public void onClick(View view) {
    activity.finish();
  }

  final PayOverLimitActivity activity;
}
