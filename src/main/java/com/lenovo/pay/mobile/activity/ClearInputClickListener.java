/*
 * On a click, clears the activity's input field and hides its clear button; if inputField is null,
 * the click does nothing.
 */
package com.lenovo.pay.mobile.activity;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
  ClearInputClickListener(PayOverLimitActivity payAlixActivity) {
    activity = payAlixActivity;
  }

  public void onClick(View view) {
    if (activity.inputField != null) {
      activity.inputField.setText("");
      // Assumes clearInputButton exists whenever inputField does.
      activity.clearInputButton.setVisibility(View.GONE);
    }
  }

  final PayOverLimitActivity activity;
}
