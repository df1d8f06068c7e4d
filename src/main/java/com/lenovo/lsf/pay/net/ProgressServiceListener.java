/*
 * Base class for service listeners that show a non-cancelable progress dialog while a request
 * runs; subclasses supply onPostExeute. The dialog appears in the constructor, before the request
 * is started, and callers close it through finishProgressDialog. The three constructors differ in
 * where the message comes from, and the third also stores an error text in wrongText for
 * subclasses to use.
 */
package com.lenovo.lsf.pay.net;

import android.app.Activity;
import android.app.ProgressDialog;

public abstract class ProgressServiceListener implements IServiceListener {

    private Activity mActivity;
    public String wrongText;
    private ProgressDialog mDialog;

    public ProgressServiceListener(Activity a, int id) {
        if (a != null) {
            mActivity = a;
            mDialog = new ProgressDialog(mActivity);
            mDialog.setMessage(mActivity.getText(id));
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            if (!mActivity.isFinishing()) {
                mDialog.show();
            }
        }
    }

    public ProgressServiceListener(Activity a, String id) {
        if (a != null) {
            mActivity = a;
            mDialog = new ProgressDialog(mActivity);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(id);
            if (!mActivity.isFinishing()) {
                mDialog.show();
            }
        }
    }
    
    public ProgressServiceListener(Activity a, String infoText, String errorText) {
        if (a != null) {
            mActivity = a;
            mDialog = new ProgressDialog(mActivity);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(infoText);
            wrongText = errorText;
            if (!mActivity.isFinishing()) {
                mDialog.show();
            }
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void finishProgressDialog() {
        // Skipped when the Activity is null or finishing; any exception from dismiss is ignored.
        if (mActivity != null && !mActivity.isFinishing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
