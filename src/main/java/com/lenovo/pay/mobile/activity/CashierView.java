/*
 * Inflates the cashier layout into the given root and fills it from the controller's init data.
 * Refresh rebuilds one button per pay channel; choosing one stores it as the controller's
 * payTypeSchema and redraws the final price. Pay goes to the real-name screen or to
 * controller.checkBalanceAndPay. Show must run before refresh, choose or pay(ICallBack), since
 * they look up views inside the inflated view.
 */
package com.lenovo.pay.mobile.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.plugin.PluginConfig;
import com.lenovo.pay.mobile.ui.LoadingDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.message.parameter.PayChannel;
import com.lenovo.pay.service.message.parameter.PayParams;
import com.lenovo.pay.service.message.response.InitResponse;

/**
 * The cashier: the goods, the price with its unit, the pay channels, the balance and the pay button.
 * Choosing a channel sets the controller's payTypeSchema; the goods set its feeInfoSchema.
 */
public class CashierView {

    private final CashierController controller;
    private final RelativeLayout root;
    /**
     * Null until show() has inflated the layout.
     */
    private View view;

    public CashierView(CashierController controller, RelativeLayout root) {
        this.controller = controller;
        this.root = root;
    }

    public void show() {
        view = LayoutInflater.from(controller.activity).inflate(
                ResourceProxy.getResource(controller.activity, "layout", "com_lenovo_pay_cashier_view"), root, false);
        root.addView(view);
        view.findViewById(id("cashier_pay")).setOnClickListener(v -> pay());
        // The close button sends a synthetic Back key-down to the controller, so closing follows
        // the same path as the hardware Back key.
        view.findViewById(id("cashier_close")).setOnClickListener(v ->
                controller.handleKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        refresh();
    }

    /** Redraws from the controller's init data. */
    public void refresh() {
        InitResponse init = controller.getInitResponse();
        // The fee for the current charge point is stored on the controller before the channels are
        // drawn.
        controller.feeInfoSchema = init.getFee(controller.getChargePoint());
        LinearLayout channels = (LinearLayout) view.findViewById(id("cashier_channels"));
        // Old buttons are removed so repeated refreshes do not stack duplicates.
        channels.removeAllViews();
        for (Object item : controller.getPayChannelList()) {
            final PayChannel channel = (PayChannel) item;
            Button button = new Button(controller.activity);
            button.setText(channel.getName());
            button.setBackgroundResource(ResourceProxy.getResource(controller.activity, "drawable", "com_lenovo_lsf_pay_amount_bg"));
            button.setOnClickListener(v -> choose(channel, v));
            channels.addView(button);
            // With nothing chosen yet, the first channel is chosen; that sets payTypeSchema, so
            // later channels are chosen only if their type matches. For types A, B, A the
            // selection ends on the second A.
            if (controller.payTypeSchema == null || controller.payTypeSchema.getType() == channel.getType()) {
                choose(channel, button);
            }
        }
        text("cashier_goods", controller.getPayName());
        // The balance shown is the sum of PayParams' screenOrientation and payMode fields,
        // formatted with the price unit.
        int balance = PayParams.getInstance().screenOrientation + PayParams.getInstance().payMode;
        text("cashier_balance", controller.formatPrice(balance) + controller.getPriceUnit());
    }

    private void choose(PayChannel channel, View button) {
        controller.payTypeSchema = channel;
        LinearLayout channels = (LinearLayout) view.findViewById(id("cashier_channels"));
        for (int i = 0; i < channels.getChildCount(); i++) {
            // Only the tapped button stays selected; all the others are cleared.
            channels.getChildAt(i).setSelected(channels.getChildAt(i) == button);
        }
        // The price depends on the chosen channel, so it is redrawn on every choice.
        text("cashier_price", controller.formatPrice(controller.getFinalPrice(channel)) + controller.getPriceUnit());
    }

    /** Pays, after the real-name screen when the pay plugin's info forces it and the user has not passed it. */
    private void pay() {
        // The real-name screen opens when the plugin info forces real-name authentication and
        // PayParams has an empty session id.
        if (PluginConfig.getInstance().isForceRealAuth() && TextUtils.isEmpty(PayParams.getInstance().getSessionId())) {
            controller.activity.startActivity(new Intent(controller.activity, PayOverLimitActivity.class));
        } else {
            controller.checkBalanceAndPay(true);
        }
    }

    /** Pays again after a new ticket; the callback hears an order that still can't be paid. */
    public void pay(ICallBack callBack) {
        LoadingDialog.dismiss();
        // The balance is the same sum used in refresh; a price equal to it still pays.
        int balance = PayParams.getInstance().screenOrientation + PayParams.getInstance().payMode;
        if (controller.getFinalPrice(controller.payTypeSchema) > balance) {
            // -1 tells the caller that the order still costs more than the balance.
            callBack.onCallBack(-1);
        } else {
            controller.checkBalanceAndPay(true);
        }
    }

    private void text(String name, String value) {
        ((TextView) view.findViewById(id(name))).setText(value);
    }

    private int id(String name) {
        return ResourceProxy.getResource(controller.activity, "id", name);
    }
}
