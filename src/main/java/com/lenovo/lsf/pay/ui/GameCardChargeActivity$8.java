package com.lenovo.lsf.pay.ui;

import android.graphics.drawable.Drawable;

import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.response.EncryptResponse;
import com.lenovo.lsf.pay.utils.ResourceProxy;

/**
 * Handles the encrypt-key reply, holding the card ID, password and denomination so the charge can
 * start once the key arrives.
 */
class GameCardChargeActivity$8
  implements IChargeCallback
{
  final GameCardChargeActivity activity;
  final String diankaID;
  final String diankaPWD;
  final String diankaDeno;

  GameCardChargeActivity$8(GameCardChargeActivity activity, String diankaID, String diankaPWD, String diankaDeno)
  {
    this.activity = activity;
    this.diankaID = diankaID;
    this.diankaPWD = diankaPWD;
    this.diankaDeno = diankaDeno;
  }

  public void Callback(EncryptResponse response)
  {
    // On code 0 the key is stored on the activity before diankaCharge runs. On -2 the dialog
    // ignores back and outside touches. Any other code does nothing.
    if (response.getErrorCode() == 0)
    {
      this.activity.stEncrptKey = response.getEncryptKey();
      this.activity.diankaCharge(this.diankaID, this.diankaPWD, this.diankaDeno);
    }
    else if (response.getErrorCode() == -2)
    {
      Drawable drawable = this.activity.getResources().getDrawable(ResourceProxy.drawable(this.activity.mContext, "com_lenovo_lsf_pay_network_error"));
      new MyMessageDialog(this.activity).setMessage(ResourceProxy.string(this.activity.mContext, "com_lenovo_lsf_pay_network_unconnent")).setCancelable(false).setIcon(drawable).setCanceledOnTouchOutside(false).setOnSureEvent(new GameCardChargeActivity$8$1(this)).show();
    }
  }

  @Override
  public void Callback(Object o)
  {
    // Throws ClassCastException for anything but an EncryptResponse.
    Callback((EncryptResponse) o);
  }
}
