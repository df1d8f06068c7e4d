/*
 * Runs the game-card charge screen. A submit validates the three inputs and asks for an encrypt
 * key. EncryptKeyCallback stores that key on the activity and then calls diankaCharge, which
 * builds the card request from the key and the device ids. CardChargeCallback then opens
 * ChargeResultProgressActivity with the amount left after the fee rate. When that screen returns
 * RESULT_OK, this one passes RESULT_OK to its own caller and finishes.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.parameter.Channel;
import com.lenovo.lsf.pay.net.request.ChargeCardRequest;
import com.lenovo.lsf.pay.net.request.EncryptRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.net.response.EncryptResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.lenovo.pop.utility.ToastUtils;

/**
 * Game-card (channel 27) charge: card number, password and denomination (yuan); the encrypt key,
 * the card charge, then the result screen.
 */
public class GameCardChargeActivity extends BaseActivity {

    /**
     * Request code of the result screen; onActivityResult acts only on this code.
     */
    static final int REQUEST_RESULT = 10;

    Context mContext;
    /**
     * Set only by EncryptKeyCallback after a successful key request, and read by diankaCharge, so
     * it must be set before the charge starts.
     */
    String stEncrptKey;
    /**
     * Fee rate in percent from the launching intent; it defaults to 100, so the amount passes
     * through unchanged.
     */
    int feeRate;
    /**
     * Left at -1 when the intent has no such extra; it is handed on unchanged to the result
     * screen.
     */
    int isFromSDK;
    /**
     * Card type text; it goes into the charge request and to the result screen.
     */
    String diankaDecs;

    private EditText cardId;
    private EditText cardPwd;
    private EditText cardDeno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isFromSDK = getIntent().getIntExtra("charge_from_sdk", -1);
        feeRate = getIntent().getIntExtra("charge_fee_rate", 100);
        diankaDecs = getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_goods_gamecard_text"));
        // Runs after super.onCreate has requested no title, and before the findViewById calls
        // below. BaseActivity's setContentView also fills the title bar from getCustomTitle.
        setContentView(ResourceProxy.layout(this, "com_lenovo_lsf_pay_activity_gamecard"));
        cardId = (EditText) findViewById(ResourceProxy.id(this, "card_id"));
        cardPwd = (EditText) findViewById(ResourceProxy.id(this, "card_pwd"));
        cardDeno = (EditText) findViewById(ResourceProxy.id(this, "card_deno"));
        findViewById(ResourceProxy.id(this, "card_submit")).setOnClickListener(v -> submit());
    }

    final void submit() {
        String id = cardId.getText().toString().trim();
        String pwd = cardPwd.getText().toString().trim();
        String deno = cardDeno.getText().toString().trim();
        // The denomination must be 1 to 99999 with no leading zero, so "50" passes and "050" or
        // "0" is rejected. This keeps parseInt and the times-100 step in diankaCharge within int
        // range, at most 9,999,900.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(pwd) || !deno.matches("[1-9][0-9]{0,4}")) {
            ToastUtils.makeText(this, ResourceProxy.string(this, "com_lenovo_lsf_pay_card_input_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        EncryptRequest request = new EncryptRequest();
        request.setAppID(PayManager.getInstance().getmPayAppId());
        request.setAuthName(UserInfoManager.getInstance().mSt);
        // The callback keeps the card inputs, because the charge request can only be built once
        // the key arrives.
        new Charge().makeEncrypt(new ChargePayActivity(), this, request, new EncryptKeyCallback(this, id, pwd, deno));
    }

    /** Charges the card (denomination in yuan) with the encrypt key. */
    final void diankaCharge(String diankaID, String diankaPWD, String diankaDeno) {
        // Yuan times 100, so a denomination of "50" gives a price of 5000.
        int price = Integer.parseInt(diankaDeno) * 100;
        ChargeCardRequest request = new ChargeCardRequest();
        request.setAppID(PayManager.getInstance().getmPayAppId());
        request.setAuthName(UserInfoManager.getInstance().mSt);
        request.setStEncrptKey(stEncrptKey);
        request.setTerminalID(ToolUtils.getTerminalId(this));
        request.setOSType("2");
        request.setIMEI(ToolUtils.getImei(this));
        request.setIMSI(ToolUtils.getImsi(this));
        request.setMacID(ToolUtils.getMacAddress(this));
        request.setChannel(Channel.PAY_CHANNEL_DIANKA);
        request.setCardType(diankaDecs);
        request.setCardID(diankaID);
        request.setCardPwd(diankaPWD);
        request.setDenomination(price);
        // The denomination and the fee are both set to the same price.
        request.setFee(price);
        // The callback keeps the price and the request, so the result screen can get the final
        // amount and the app id.
        new Charge().cardCharge(new ChargePayActivity(), this, request, new CardChargeCallback(this, price, request));
    }

    /** The V-coins a card price gives after the channel's fee rate (percent). */
    static int getChargeFinalPrice(int price, int feeRate) {
        // Integer arithmetic drops any remainder: a price of 5000 at rate 95 gives 4750, and 999
        // at 95 gives 949.
        return price * feeRate / 100;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the result screen, leaves the card
        // screen open.
        if (requestCode == REQUEST_RESULT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public String getCustomTitle() {
        return getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_goods_gamecard_text"));
    }

    static class EncryptKeyCallback
      implements IChargeCallback
    {
      final GameCardChargeActivity activity;
      final String diankaID;
      final String diankaPWD;
      final String diankaDeno;

      EncryptKeyCallback(GameCardChargeActivity activity, String diankaID, String diankaPWD, String diankaDeno)
      {
        this.activity = activity;
        this.diankaID = diankaID;
        this.diankaPWD = diankaPWD;
        this.diankaDeno = diankaDeno;
      }

      /**
       * Error code 0 stores the key before it starts the charge. A lost connection shows a dialog
       * that only its OK button closes.
       */
      public void Callback(EncryptResponse response)
      {
        if (response.getErrorCode() == 0)
        {
          this.activity.stEncrptKey = response.getEncryptKey();
          this.activity.diankaCharge(this.diankaID, this.diankaPWD, this.diankaDeno);
        }
        else if (response.getErrorCode() == BaseResponse.RETCODE_UNNCONNECT)
        {
          Drawable drawable = this.activity.getResources().getDrawable(ResourceProxy.drawable(this.activity.mContext, "com_lenovo_lsf_pay_network_error"));
          new MyMessageDialog(this.activity).setMessage(ResourceProxy.string(this.activity.mContext, "com_lenovo_lsf_pay_network_unconnent")).setCancelable(false).setIcon(drawable).setCanceledOnTouchOutside(false).setOnSureEvent(new NetworkErrorOkListener(this)).show();
        }
      }

      @Override
      public void Callback(Object o)
      {
        // The interface is used raw, so the Object form casts; a response of any other type would
        // throw ClassCastException.
        Callback((EncryptResponse) o);
      }
    }

    /**
     * The OK of the "network not connected" dialog after a failed encrypt-key request: the dialog
     * closes and the card screen stays for another try.
     */
    static class NetworkErrorOkListener extends MyClickListener {

        final EncryptKeyCallback callback;

        NetworkErrorOkListener(EncryptKeyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDlgClick(View v) {
        }
    }

    static class CardChargeCallback
      implements IChargeCallback
    {
      final GameCardChargeActivity activity;
      final int price;
      final ChargeCardRequest chargeRequest;

      CardChargeCallback(GameCardChargeActivity activity, int price, ChargeCardRequest chargeRequest)
      {
        this.activity = activity;
        this.price = price;
        this.chargeRequest = chargeRequest;
      }

      public void Callback(ChargeResponse response)
      {
        LogUtil.e("UserChargeHelper", "lepay GameCard charge finish and start query chargeResult");
        Intent intent = new Intent(this.activity, ChargeResultProgressActivity.class);
        // Sends the amount after the fee rate, not the card price: 5000 at rate 95 is sent as
        // 4750.
        intent.putExtra("charge_amount", GameCardChargeActivity.getChargeFinalPrice(this.price, this.activity.feeRate));
        // The pay transaction id comes from the server's charge response.
        intent.putExtra("charge_transid", response.getPayTransID());
        intent.putExtra("charge_from_sdk", this.activity.isFromSDK);
        intent.putExtra("charge_channel", Channel.PAY_CHANNEL_DIANKA);
        intent.putExtra("charge_szf_cardtype", this.activity.diankaDecs);
        intent.putExtra("charge_openappid", this.chargeRequest.getAppID());
        // The request code comes back to the activity in onActivityResult.
        this.activity.startActivityForResult(intent, GameCardChargeActivity.REQUEST_RESULT);
      }

      @Override
      public void Callback(Object o)
      {
        // Same raw-type bridge as in EncryptKeyCallback: a response that is not a ChargeResponse
        // throws ClassCastException.
        Callback((ChargeResponse) o);
      }
    }
}
