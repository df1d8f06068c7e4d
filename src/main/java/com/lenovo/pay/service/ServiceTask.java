/*
 * Shows a non-cancelable progress dialog as soon as it is constructed, which is before the request
 * is sent, and hides it in finishProgressDialog. Subclasses supply only onPostExeute.
 */
package com.lenovo.pay.service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A cashier request's listener that shows a modal progress dialog until finishProgressDialog.
 */
public abstract class ServiceTask implements IServiceListener {

    private final Activity activity;
    private final ProgressDialog dialog;

    public ServiceTask(Activity activity, int progressMessageResId) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getText(progressMessageResId));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // For a finishing activity the dialog is never shown, and finishProgressDialog's isShowing
        // check then skips the dismiss.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public abstract void onPostExeute(com.lenovo.pay.service.message.response.BaseResponse response);

    @Override
    public void finishProgressDialog() {
        // The dialog is not dismissed once the activity is finishing.
        if (!activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
