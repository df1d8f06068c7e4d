package com.lenovo.lsf.pay.ui;

import android.content.Intent;

import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.request.ChargeCardRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.utils.LogUtil;

/**
 * Opens the result-query screen after a game-card charge. Every response does this, whatever its
 * status.
 */
class GameCardChargeActivity$9
  implements IChargeCallback
{
  final GameCardChargeActivity activity;
  final int price;
  final ChargeCardRequest chargeRequest;

  GameCardChargeActivity$9(GameCardChargeActivity activity, int price, ChargeCardRequest chargeRequest)
  {
    this.activity = activity;
    this.price = price;
    this.chargeRequest = chargeRequest;
  }

  public void Callback(ChargeResponse response)
  {
    LogUtil.e("UserChargeHelper", "lepay GameCard charge finish and start query chargeResult");
    Intent intent = new Intent(this.activity, ChargeResultProgressActivity.class);
    // The amount passed on is the price after the activity's fee rate, not the raw price.
    intent.putExtra("charge_amount", GameCardChargeActivity.getChargeFinalPrice(this.price, this.activity.feeRate));
    intent.putExtra("charge_transid", response.getPayTransID());
    intent.putExtra("charge_from_sdk", this.activity.isFromSDK);
    intent.putExtra("charge_channel", 27);
    intent.putExtra("charge_szf_cardtype", this.activity.diankaDecs);
    intent.putExtra("charge_openappid", this.chargeRequest.getAppID());
    // Request code 10 comes back to the activity in onActivityResult.
    this.activity.startActivityForResult(intent, 10);
  }

  @Override
  public void Callback(Object o)
  {
    Callback((ChargeResponse) o);
  }
}
