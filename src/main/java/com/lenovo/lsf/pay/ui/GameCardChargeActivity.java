package com.lenovo.lsf.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.request.ChargeCardRequest;
import com.lenovo.lsf.pay.net.request.EncryptRequest;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.lenovo.pop.utility.ToastUtils;

/**
 * Game-card (channel 27) charge: card number, password and denomination (yuan); the encrypt key,
 * the card charge, then the result screen. (No anonymous classes here: javac would name them like
 * the GameCardChargeActivity$n classes.)
 */
public class GameCardChargeActivity extends BaseActivity {

    static final int REQUEST_RESULT = 10;

    Context mContext;
    String stEncrptKey;
    int feeRate;
    int isFromSDK;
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
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(pwd) || !deno.matches("[1-9][0-9]{0,4}")) {
            ToastUtils.makeText(this, ResourceProxy.string(this, "com_lenovo_lsf_pay_card_input_error"), 0).show();
            return;
        }
        EncryptRequest request = new EncryptRequest();
        request.setAppID(PayManager.getInstance().getmPayAppId());
        request.setAuthName(UserInfoManager.getInstance().mSt);
        new Charge().makeEncrypt(new ChargePayActivity(), this, request, new GameCardChargeActivity$8(this, id, pwd, deno));
    }

    /** Charges the card (denomination in yuan) with the encrypt key. */
    final void diankaCharge(String diankaID, String diankaPWD, String diankaDeno) {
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
        request.setChannel(27);
        request.setCardType(diankaDecs);
        request.setCardID(diankaID);
        request.setCardPwd(diankaPWD);
        request.setDenomination(price);
        request.setFee(price);
        new Charge().cardCharge(new ChargePayActivity(), this, request, new GameCardChargeActivity$9(this, price, request));
    }

    /** The V-coins a card price gives after the channel's fee rate (percent). */
    static int getChargeFinalPrice(int price, int feeRate) {
        return price * feeRate / 100;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESULT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public String getCustomTitle() {
        return getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_goods_gamecard_text"));
    }
}
