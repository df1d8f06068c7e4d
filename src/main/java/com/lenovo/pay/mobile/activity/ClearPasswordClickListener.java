/*
 * On a click, clears the activity's password field and hides its clear button; if passwordField is
 * null, the click does nothing.
 */
package com.lenovo.pay.mobile.activity;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
  ClearPasswordClickListener(PayOverLimitActivity payAlixActivity) {
    activity = payAlixActivity;
  }

  public void onClick(View view) {
    if (activity.passwordField != null) {
      activity.passwordField.setText("");
      // Assumes clearPasswordButton exists whenever passwordField does.
      activity.clearPasswordButton.setVisibility(View.GONE);
    }
  }

  final PayOverLimitActivity activity;
}
