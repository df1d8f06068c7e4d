/*
 * Takes the session ticket and account from the launching intent, then sets up a PayHelper bound
 * to this activity and to the inner ChooserPage. The helper runs standalone, or as a cashier or
 * game top-up when charge_params is present. StartTask.initLogin loads the init data, and
 * showChoices builds the amount buttons and one button per charge channel. A channel click runs
 * charge, which starts one of the helper's flows or a card screen. Outcomes come back through
 * ChooserPage, through onActivityResult for the card and WAP WeChat screens, and through onRestart
 * for Alipay quick or WeChat trans ids stored while the user was in another app. The last two
 * paths call queryResult.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.pay.OnPayCallback;
import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.net.StartTask;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;
import com.lenovo.lsf.pay.net.parameter.Channel;
import com.lenovo.lsf.pay.net.parameter.Fee;
import com.lenovo.lsf.pay.net.response.InitResponse;
import com.lenovo.lsf.pay.plugin.alipayquick.AlipayIdHelper;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ChargeParams;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.PreferencesHelper;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.StringUtil;
import com.lenovo.pop.utility.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The charge chooser: an amount and a channel from the pay session's init data, then the channel's
 * flow through PayHelper. It serves the V-coin centre, VbcenterPay.payForVB and the cashier's top-up
 * (extras charge_params, charge_from_game_sdk_new).
 */
public class VBTypeChooseActivity extends BaseActivity {

    /**
     * The request code whose RESULT_OK makes onActivityResult query the helper's WAP WeChat trans
     * id.
     */
    static final int REQUEST_WAP_WEIXIN = 120;
    /**
     * Used by startCardScreen for both card screens; RESULT_OK from either one ends the charge
     * through the helper.
     */
    static final int REQUEST_CARD = 10;

    /**
     * Static and shared; onCreate copies it into the helper, so it must be set before the screen
     * starts.
     */
    private static OnPayCallback callback;

    /**
     * Created in onCreate; the ChooserPage callbacks and queryResult use it to finish the charge
     * or show the result screen.
     */
    PayHelper helper;
    /**
     * Set only by choose. The first amount is preselected, so it stays 0 only when the init data
     * lists no amount, and charge still passes that 0 on.
     */
    int amount;
    /**
     * Null when the intent has no charge_params. Null selects the fee-list amounts and a
     * charge_from_sdk value of -1 for the card screens.
     */
    private ChargeParams params;
    private String appId;
    /**
     * One page object is given both to the helper and to QueryChargingResult, so every flow
     * reports back through the same callbacks.
     */
    private final ChargePayActivity page = new ChooserPage();

    public static void setCallback(OnPayCallback cb) {
        callback = cb;
    }

    /** The pay page the channel flows report to. */
    final class ChooserPage extends ChargePayActivity {
        @Override
        public void refreshUI(InitResponse response) {
            // A fresh init response redraws the amounts and channels; showChoices clears the old
            // buttons first.
            showChoices(response);
        }

        @Override
        public void paySucc(android.app.Activity activity) {
            helper.finishActivity();
        }

        @Override
        public void payFail() {
            // A failed flow opens the charge result screen with argument 1, the same call
            // queryResult makes for a status other than 1.
            helper.startChargeResultActvity(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceProxy.layout(this, "com_lenovo_lsf_pay_activity_vbtype_choose"));
        String st = getIntent().getStringExtra("current_st");
        // Stores the ticket only when the intent brings one, so an empty extra keeps the one
        // already set.
        if (!TextUtils.isEmpty(st)) {
            UserInfoManager.getInstance().setSt(st);
        }
        String account = getIntent().getStringExtra("current_account");
        ((TextView) findViewById(ResourceProxy.id(this, "vbtype_account"))).setText(account == null ? "" : account);

        helper = new PayHelper();
        helper.setActivity(this);
        helper.setPayActivity(page);
        helper.setCallback(callback);
        String json = getIntent().getStringExtra("charge_params");
        // The PayManager app id applies only to standalone use; charge_params replaces it below.
        appId = PayManager.getInstance().getmPayAppId();
        if (json == null) {
            // -1 marks a standalone charge; with charge_params the value is 2 when
            // charge_from_game_sdk_new is true and 1 otherwise.
            helper.setIsFromSDK(-1);
        } else {
            params = new ChargeParams(json);
            appId = params.getAppId();
            helper.setIsFromSDK(getIntent().getBooleanExtra("charge_from_game_sdk_new", false) ? 2 : 1);
            helper.setAppID(params.getAppId());
            helper.setAppKey(params.getAppKey());
            helper.setCpOrderID(params.getCpOrderID());
            helper.setGameSt(params.getStData());
            helper.setStEncrptKey(params.getStEncrptKey());
        }
        // Code 0 draws the choices from StartTask's static init response; any other code shows a
        // network toast and leaves the screen without choices.
        new StartTask(this).initLogin(this, appId, false,
                (code, userId, appUserId) -> {
                    if (code == 0) {
                        showChoices(StartTask.getInitResponse());
                    } else {
                        ToastUtils.makeText(this, ResourceProxy.string(this, "com_lenovo_lsf_pay_network_unconnent"), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** The amounts (the init's goods prices, or what the top-up needs) and the charge channels. */
    final void showChoices(InitResponse init) {
        // With no init data nothing is drawn and amount keeps its value.
        if (init == null) {
            return;
        }
        PreferencesHelper prefs = new PreferencesHelper(this);
        ((TextView) findViewById(ResourceProxy.id(this, "vbtype_balance")))
                .setText(StringUtil.getAibeibi(prefs, UserInfoManager.getInstance().balance));
        List<Integer> amounts = new ArrayList<Integer>();
        // A top-up that names a positive need gets exactly one amount button for it. For example,
        // needCharge 30 gives a single 30 button, while 0 gives one button per fee price.
        if (params != null && params.getNeedCharge() > 0) {
            amounts.add(params.getNeedCharge());
        } else {
            for (Object fee : init.getFeeList()) {
                amounts.add(((Fee) fee).getPrice());
            }
        }
        LinearLayout amountRow = (LinearLayout) findViewById(ResourceProxy.id(this, "vbtype_amounts"));
        // Cleared first so that a second call, such as refreshUI after init, does not double the
        // buttons.
        amountRow.removeAllViews();
        for (final int value : amounts) {
            Button button = new Button(this);
            button.setText(StringUtil.getAibeibi(prefs, value));
            button.setBackgroundResource(ResourceProxy.drawable(this, "com_lenovo_lsf_pay_amount_bg"));
            button.setOnClickListener(v -> choose(v, value));
            amountRow.addView(button);
        }
        if (!amounts.isEmpty()) {
            // Preselects the first amount so that amount is set before any channel can be clicked.
            choose(amountRow.getChildAt(0), amounts.get(0));
        }
        LinearLayout channelList = (LinearLayout) findViewById(ResourceProxy.id(this, "vbtype_channels"));
        // Rebuilt from the init's channel list on every call, just like the amount row.
        channelList.removeAllViews();
        for (Object item : init.getChargeChannelList()) {
            final Channel channel = (Channel) item;
            Button button = new Button(this);
            button.setText(channel.getName());
            button.setOnClickListener(v -> charge(channel));
            channelList.addView(button);
        }
    }

    /**
     * Records the amount and marks only the clicked button as selected among its siblings; chosen
     * must already sit in the amount row.
     */
    private void choose(View chosen, int value) {
        amount = value;
        ViewGroup row = (ViewGroup) chosen.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(row.getChildAt(i) == chosen);
        }
    }

    /** Runs the channel's flow for the chosen amount. */
    final void charge(Channel channel) {
        // The helper's flows read the amount and the channel's Alipay quick limit from these
        // setters, so both have to be set before the switch.
        helper.setTempAliAmount(amount);
        helper.setMaxAliQuickAmount(channel.getMaxAliQuickAmount());
        switch (channel.getType()) {
            case Channel.PAY_CHANNEL_ALIPAY:
                helper.startAliPayNormalQuickCharge();
                break;
            case Channel.PAY_CHANNEL_ALIPAY_QUICK:
                helper.startAliPayQuickChargeWithDlg();
                break;
            case Channel.PAY_CHANNEL_TENPAY:
                helper.startTenPayCharge();
                break;
            case Channel.PAY_CHANNEL_WAP_WEIIXIN:
                helper.startWapWeiXinCharge();
                break;
            case Channel.PAY_CHANNEL_WEIXINPAY_IAPY:
                helper.startIpayWeiXinPayCharge();
                break;
            case Channel.PAY_CHANNEL_YILIAN:
                helper.startYinlianCharge();
                break;
            case Channel.PAY_CHANNEL_DIANKA:
                startCardScreen(GameCardChargeActivity.class, channel);
                break;
            case Channel.PAY_CHANNEL_SHENZHOUFU:
                startCardScreen(PhoneCardAmountChooseActivity.class, channel);
                break;
            // A channel type not listed here only shows a toast and starts no charge.
            default:
                ToastUtils.makeText(this, ResourceProxy.string(this, "com_lenovo_lsf_pay_channel_unsupported"), Toast.LENGTH_SHORT).show();
        }
    }

    private void startCardScreen(Class<?> screen, Channel channel) {
        Intent intent = new Intent(this, screen);
        // Card screens get -1 for a standalone charge and 1 when charge_params was given, together
        // with the channel's fee rate.
        intent.putExtra("charge_from_sdk", params == null ? -1 : 1);
        intent.putExtra("charge_fee_rate", channel.getFeeRate());
        startActivityForResult(intent, REQUEST_CARD);
    }

    /** Back from the Alipay wallet after signing the quick-pay contract, or from WeChat: query that charge. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The Alipay id is checked first. If both ids are set, only the Alipay charge is queried
        // now and the WeChat id waits for the next restart.
        String transId = AlipayIdHelper.getInstance().getAliQuickTransId();
        if (!TextUtils.isEmpty(transId)) {
            // Cleared before the query so that a later restart does not query the same charge
            // again.
            AlipayIdHelper.getInstance().setAliQuickTransId("");
            queryResult(transId);
        } else if (!TextUtils.isEmpty(helper.getStrWeiXinTransId())) {
            transId = helper.getStrWeiXinTransId();
            helper.setStrWeiXinTransId("");
            queryResult(transId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code is ignored.
        if (requestCode == REQUEST_WAP_WEIXIN && resultCode == RESULT_OK) {
            queryResult(helper.getWapWeiXinTransId());
        } else if (requestCode == REQUEST_CARD && resultCode == RESULT_OK) {
            helper.finishActivity();
        }
    }

    /** Queries a charge: arrival ends the charge, another status shows the failure. */
    final void queryResult(String transId) {
        // Status 1 means the charge arrived and the helper finishes; any other status opens the
        // result screen with argument 1.
        new QueryChargingResult(page, this).queryChargeResult(transId, null, (IChargeCallback<Integer>) status -> {
            if (status == 1) {
                helper.finishActivity();
            } else {
                helper.startChargeResultActvity(1);
            }
        });
    }

    @Override
    public String getCustomTitle() {
        return getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_charge_title"));
    }
}
