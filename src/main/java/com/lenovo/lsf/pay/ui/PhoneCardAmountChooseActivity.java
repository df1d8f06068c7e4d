/*
 * Lets the user pick a card operator, pick an amount from that operator's list and enter the card
 * number and password. It then sends a Shenzhoufu card charge and opens
 * ChargeResultProgressActivity with the charge's trans ID. Each operator button calls showAmounts,
 * which rebuilds the amount grid from PayConfigHelper. When initLogin returns code 0, the grid is
 * rebuilt for the current operator. A RESULT_OK from the result screen is passed back and closes
 * this screen.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.net.StartTask;
import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.parameter.Channel;
import com.lenovo.lsf.pay.net.request.ChargeCardRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.plugin.PayConfigHelper;
import com.lenovo.lsf.pay.ui.widget.listener.SelectPhoneCardAmountGridViewListner;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.lenovo.pop.utility.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone-card (Shenzhoufu, channel 10) charge: the card's operator, an amount from the init's list for
 * it (the screen gets the init data itself, as the chooser does), card number and password; the card
 * charge, then the result screen.
 */
public class PhoneCardAmountChooseActivity extends BaseActivity {

    static final int REQUEST_RESULT = 11;
    /**
     * CARD_TYPES and CARD_BUTTONS match by index: the button id at i selects the config key at i.
     */
    private static final String[] CARD_TYPES = {PayConfigHelper.KEY_SHENZHOUFU_TELECOM,
            PayConfigHelper.KEY_SHENZHOUFU_UNICOM, PayConfigHelper.KEY_SHENZHOUFU_SZX};
    private static final String[] CARD_BUTTONS = {"card_type_telecom", "card_type_unicom", "card_type_szx"};

    private SelectPhoneCardAmountGridViewListner amountGrid;
    private String cardType;
    boolean inputDeno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceProxy.layout(this, "com_lenovo_lsf_pay_activity_phonecard"));
        for (int i = 0; i < CARD_TYPES.length; i++) {
            final String type = CARD_TYPES[i];
            // The final local gives each lambda its own type rather than the loop variable.
            findViewById(ResourceProxy.id(this, CARD_BUTTONS[i])).setOnClickListener(v -> showAmounts(type));
        }
        findViewById(ResourceProxy.id(this, "card_submit")).setOnClickListener(v -> submit());
        // The first operator shows at once, from the list PayConfigHelper holds before the init
        // below returns.
        showAmounts(CARD_TYPES[0]);
        new StartTask(this).initLogin(this, PayManager.getInstance().getmPayAppId(), false,
                (code, userId, appUserId) -> {
                    if (code == 0) {
                        // This redraws for the operator chosen at that moment, so a switch made
                        // while init ran is kept. A selection already made in the grid is lost,
                        // because a new grid is built.
                        showAmounts(cardType);
                    } else {
                        ToastUtils.makeText(this, ResourceProxy.string(this, "com_lenovo_lsf_pay_network_unconnent"), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Shows the amounts (yuan) the init data gives for the card's operator. */
    final void showAmounts(String type) {
        cardType = type;
        List<Integer> amounts = new ArrayList<Integer>();
        List values = PayConfigHelper.getInstance(this).getShenZhouFuPayList(type);
        // A missing list gives an empty grid. Each entry's text is trimmed and parsed, so entries
        // "50" and " 100" become 50 and 100, and a non-numeric entry throws NumberFormatException.
        for (Object value : values == null ? new ArrayList() : values) {
            amounts.add(Integer.valueOf(value.toString().trim()));
        }
        for (int i = 0; i < CARD_TYPES.length; i++) {
            findViewById(ResourceProxy.id(this, CARD_BUTTONS[i])).setSelected(CARD_TYPES[i].equals(type));
        }
        LinearLayout box = (LinearLayout) findViewById(ResourceProxy.id(this, "card_amounts"));
        // Clearing the box first makes switching operators replace the grid rather than add a
        // second one.
        box.removeAllViews();
        amountGrid = new SelectPhoneCardAmountGridViewListner(this, amounts);
        box.addView(amountGrid.initLayout(3));
    }

    /** False when an amount of the grid was chosen. */
    public void setInputDeno(boolean inputDeno) {
        this.inputDeno = inputDeno;
    }

    final void submit() {
        String id = ((EditText) findViewById(ResourceProxy.id(this, "card_id"))).getText().toString().trim();
        String pwd = ((EditText) findViewById(ResourceProxy.id(this, "card_pwd"))).getText().toString().trim();
        // The chosen amount is multiplied by 100, so 50 becomes 5000. An empty grid gives 0
        // without calling getSelectedAmount, and the check below then rejects it.
        final int price = amountGrid.getListBeans().isEmpty() ? 0 : amountGrid.getSelectedAmount() * 100;
        // A blank card number or password, or a price that is not positive, shows the input-error
        // toast and sends nothing.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(pwd) || price <= 0) {
            ToastUtils.makeText(this, ResourceProxy.string(this, "com_lenovo_lsf_pay_card_input_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        final ChargeCardRequest request = new ChargeCardRequest();
        request.setAppID(PayManager.getInstance().getmPayAppId());
        request.setAuthName(UserInfoManager.getInstance().mSt);
        request.setTerminalID(ToolUtils.getTerminalId(this));
        request.setOSType("2");
        request.setMacID(ToolUtils.getMacAddress(this));
        request.setChannel(Channel.PAY_CHANNEL_SHENZHOUFU);
        request.setCardType(cardType);
        request.setCardID(id);
        request.setCardPwd(pwd);
        request.setDenomination(price);
        request.setFee(price);
        // Every reply opens the result screen, whatever its error code. The amount passed on is
        // the full price, with no fee rate applied.
        new Charge().cardCharge(new ChargePayActivity(), this, request, (IChargeCallback<ChargeResponse>) response -> {
            Intent intent = new Intent(this, ChargeResultProgressActivity.class);
            intent.putExtra("charge_amount", price);
            intent.putExtra("charge_transid", response.getPayTransID());
            // The caller's charge_from_sdk extra is forwarded unchanged; it is -1 when absent.
            intent.putExtra("charge_from_sdk", getIntent().getIntExtra("charge_from_sdk", -1));
            intent.putExtra("charge_channel", Channel.PAY_CHANNEL_SHENZHOUFU);
            intent.putExtra("charge_szf_cardtype", cardType);
            intent.putExtra("charge_openappid", request.getAppID());
            startActivityForResult(intent, REQUEST_RESULT);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 11 closes this screen with RESULT_OK; any other result
        // leaves it open for another card.
        if (requestCode == REQUEST_RESULT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public String getCustomTitle() {
        return getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_goods_chargecard_text"));
    }
}
