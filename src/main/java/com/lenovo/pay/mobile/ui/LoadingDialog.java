/*
 * Keeps at most one progress dialog in a static field: show first dismisses the current one, then
 * creates a non-cancelable dialog unless the activity is finishing.
 */
package com.lenovo.pay.mobile.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The cashier's one progress dialog.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    private LoadingDialog() {
    }

    public static void show(Activity activity, int messageResId) {
        dismiss();
        if (activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getText(messageResId));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so no old dialog stays
        // referenced.
        dialog = null;
    }
}
