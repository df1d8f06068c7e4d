/*
 * Reads the order details from the launching intent and shows the product name and amount. On a
 * background thread it then fetches the pay types and, only when that call succeeded, the pay
 * channels, and hands both replies to showTypes on the UI thread. showTypes adds one button per
 * pay type. A click sends the order for that type from another background thread, and finished
 * passes the outcome to the static callback and closes the screen. The callback is static and is
 * read only in finished, so setCallback has to run before the screen starts or the outcome goes
 * unreported.
 */
package com.lenovo.lsf.pay.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.pay.OnPayCallback;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The TeQuan (privilege) order chooser: the pay types and channels the pay server offers for the
 * app, then the order in the chosen type. The callback gets the order reply, or the failure.
 */
public class TeQuanTypeChooseActivity extends BaseActivity {

    /**
     * Sent as the version argument of both the pay-type and the pay-channel request.
     */
    static final String VERSION = "1";

    /**
     * Shared by every instance of this screen and kept until replaced, because it is static.
     */
    private static OnPayCallback callback;

    private String orderId;
    private double amount;
    private String appId;
    private String productName;
    private String privateData;
    private String st;

    public static void setCallback(OnPayCallback cb) {
        callback = cb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("order_id");
        // Falls back to 0 when the intent has no amount extra, and that 0 is what the order
        // request then sends.
        amount = getIntent().getDoubleExtra("amount", 0);
        appId = getIntent().getStringExtra("app_id");
        productName = getIntent().getStringExtra("product_name");
        privateData = getIntent().getStringExtra("private_data");
        st = getIntent().getStringExtra("current_st");
        setContentView(ResourceProxy.layout(this, "com_lenovo_lsf_pay_activity_tequan"));
        ((TextView) findViewById(ResourceProxy.id(this, "tequan_goods"))).setText(productName + "  " + amount);
        new Thread("tequan-types") {
            @Override
            public void run() {
                final String types = ServiceManager.getInstance().getPayType(TeQuanTypeChooseActivity.this, st, appId, VERSION);
                // When the type request failed, channels takes the same failed reply instead of
                // making a second request, so showTypes reports that type failure through its
                // channels argument.
                final String channels = Utility.isFailed(types) ? types
                        : ServiceManager.getInstance().getPayChannel(TeQuanTypeChooseActivity.this, st, appId, VERSION);
                // The buttons must be built on the UI thread, so the two replies are passed back
                // through runOnUiThread.
                runOnUiThread(() -> showTypes(types, channels));
            }
        }.start();
    }

    /** One button a pay type, named by its channel when the channel list has it. */
    final void showTypes(String types, String channels) {
        // If either reply failed, the screen closes with the channels string: the type failure
        // copied into it, or the channel failure itself.
        if (Utility.isFailed(types) || Utility.isFailed(channels)) {
            finished(false, channels);
            return;
        }
        try {
            // A missing key or malformed JSON throws here and is caught below, which reports
            // failure with the types reply.
            JSONArray typeList = new JSONObject(types).getJSONArray("payTypes");
            JSONArray channelList = new JSONObject(channels).getJSONArray("channels");
            LinearLayout box = (LinearLayout) findViewById(ResourceProxy.id(this, "tequan_types"));
            for (int i = 0; i < typeList.length(); i++) {
                final int payType = typeList.getJSONObject(i).getInt("payType");
                String name = typeList.getJSONObject(i).optString("name");
                // The channel list only renames a type, and the last matching channel wins. For
                // example, type 3 named "A" with channels [{type 3, name "B"}] gives a button
                // reading "B"; with no match, or a match with no name, it stays "A".
                for (int j = 0; j < channelList.length(); j++) {
                    if (channelList.getJSONObject(j).optInt("type") == payType) {
                        name = channelList.getJSONObject(j).optString("name", name);
                    }
                }
                Button button = new Button(this);
                button.setText(name);
                button.setOnClickListener(v -> order(payType));
                box.addView(button);
            }
        } catch (Exception e) {
            // Buttons added before the exception stay in the layout, but the screen finishes
            // anyway.
            finished(false, types);
        }
    }

    /**
     * Runs the order request off the main thread; its reply alone decides success and is passed on
     * unchanged.
     */
    final void order(final int payType) {
        new Thread("tequan-order") {
            @Override
            public void run() {
                final String reply = ServiceManager.getInstance().getPayOrder(TeQuanTypeChooseActivity.this, payType,
                        appId, amount, orderId, productName, privateData, st);
                runOnUiThread(() -> finished(!Utility.isFailed(reply), reply));
            }
        }.start();
    }

    /**
     * Success reaches the callback as code 0 and failure as -1, with the raw server reply in both
     * cases; the screen then closes.
     */
    private void finished(boolean ok, String reply) {
        if (callback != null) {
            callback.onFinished(ok, ok ? 0 : -1, reply);
        }
        finish();
    }

    @Override
    public String getCustomTitle() {
        return getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_tequan_title"));
    }
}
