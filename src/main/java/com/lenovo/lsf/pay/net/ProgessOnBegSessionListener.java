/*
 * Init listener that shows a non-cancelable progress dialog on the given Activity as soon as it is
 * built, and closes it when init completes. The two constructors differ only in taking the message
 * as a string resource ID or as text. With a null Activity no dialog is made and onAfterInit does
 * nothing.
 */
package com.lenovo.lsf.pay.net;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgessOnBegSessionListener implements IInitListener {
    private ProgressDialog mDialog;

    private Activity mAct;
    
    public ProgessOnBegSessionListener() {}

    public ProgessOnBegSessionListener(Activity act,int id) {
        if (act != null) {
            mAct = act;

            mDialog = new ProgressDialog(mAct);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(act.getString(id));
            // The dialog is created even for a finishing Activity but is shown only when the
            // Activity is not finishing.
            if (!(mAct.isFinishing())) mDialog.show();
        }
    }

    public ProgessOnBegSessionListener(Activity act,String infoText) {
        if (act != null) {
            mAct = act;

            mDialog = new ProgressDialog(mAct);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(infoText);

            if (!(mAct.isFinishing())) mDialog.show();
        } 
    }
    
    public void dismiss() {
        if(mDialog!=null&&mDialog.isShowing())
        mDialog.dismiss();
        
    }

    @Override
    public void onAfterInit(int errorCode, String userId, String appUserId) {
        if(mAct==null)
            return;
        // A finishing activity's dialog is closed too; only a destroyed one's is left, as its
        // window has gone with it.
        if (!(mAct.isDestroyed())) {
            dismiss();
        }
    }
}
