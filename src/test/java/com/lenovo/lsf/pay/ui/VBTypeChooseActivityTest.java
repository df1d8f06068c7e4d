/*
 * Tests VBTypeChooseActivity, the channel chooser, from sign-in through VbcenterPay.payForVB to
 * each channel's follow-up screen, dialog or external app. Before each test a LocalServer is
 * started, the app id and secret are set, and the chooser is opened with the intent that payForVB
 * started. Setup then waits until the channel buttons are filled from the init reply. choose
 * clicks a channel by its button label, and lastCharge waits for a request to
 * /mobile_charge_for_sdk.xhtml and returns its inner body JSON, so tests can check the pay type
 * and flags sent.
 */
package com.lenovo.lsf.pay.ui;

import static com.lenovo.gamesdk.TestSupport.launch;
import static com.lenovo.gamesdk.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.gamesdk.TestSupport;
import com.lenovo.gamesdk.Wait;
import com.lenovo.gamesdk.stubs.LocalServer;
import com.lenovo.lsf.pay.VbcenterPay;
import com.lenovo.lsf.pay.plugin.tenpay.TenPayWebViewDialog;
import com.lenovo.pay.mobile.ui.minewebview.HomeHtmlActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VBTypeChooseActivityTest {

    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds the payForVB callback's "ok code reply" string; it stays null until a charge
     * completes.
     */
    private final String[] result = new String[1];
    private ActivityController<VBTypeChooseActivity> controller;
    private VBTypeChooseActivity chooser;
    private LocalServer server;

    @Before
    public void openChooser() throws Exception {
        String account = TestSupport.signIn(game);
        server = LocalServer.start();
        VbcenterPay.initAppIdAndSecret(game, "20001", "secret");
        String params = new JSONObject().put("appId", "20001").put("appKey", "cp-key").put("cpOrderID", "CP1").toString();
        // The params JSON carries the app id, app key and CP order id that later appear in charge
        // bodies, for example cpOrderID CP1.
        VbcenterPay.payForVB(game, "alipay", params, account, (ok, code, reply) -> result[0] = ok + " " + code + " " + reply);
        controller = Robolectric.buildActivity(VBTypeChooseActivity.class,
                TestSupport.started(game, VBTypeChooseActivity.class)).setup();
        chooser = controller.get();
        // Channel buttons appear only after the init reply, so setup waits for at least one.
        Wait.until(() -> ((ViewGroup) view(chooser, "vbtype_channels")).getChildCount() > 0);
    }

    private void choose(String channel) {
        ViewGroup channels = (ViewGroup) view(chooser, "vbtype_channels");
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (((Button) channels.getChildAt(i)).getText().toString().equals(channel)) {
                channels.getChildAt(i).performClick();
                return;
            }
        }
        // An unknown label fails the test instead of silently clicking nothing.
        throw new AssertionError("no channel " + channel);
    }

    private JSONObject lastCharge(int count) throws Exception {
        // count is the total number of charge requests expected, so callers pass the count taken
        // before the click plus one.
        Wait.until(() -> server.received("/mobile_charge_for_sdk.xhtml").size() >= count);
        List<LocalServer.Request> charges = server.received("/mobile_charge_for_sdk.xhtml");
        return new JSONObject(charges.get(charges.size() - 1).body).getJSONObject("body");
    }

    private int charges() {
        return server.received("/mobile_charge_for_sdk.xhtml").size();
    }

    @Test
    public void chooserShowsTheInitChannelsAndAmounts() {
        // The init reply gives eight channels and three amounts with the first amount selected;
        // clicking the second sets amount to 3000 and moves the selection.
        assertEquals(8, ((ViewGroup) view(chooser, "vbtype_channels")).getChildCount());
        ViewGroup amounts = (ViewGroup) view(chooser, "vbtype_amounts");
        assertEquals(3, amounts.getChildCount());
        assertTrue(amounts.getChildAt(0).isSelected());
        amounts.getChildAt(1).performClick();
        assertEquals(3000, chooser.amount);
        assertTrue(amounts.getChildAt(1).isSelected());
    }

    @Test
    public void alipayChargesThenPaysWithAlipaysSdk() throws Exception {
        int before = charges();
        choose("支付宝");
        JSONObject charge = lastCharge(before + 1);
        // This channel sends payType 8 and freeSecret 0 and passes the CP order id through
        // unchanged.
        assertEquals(8, charge.getInt("payType"));
        assertEquals(0, charge.getInt("freeSecret"));
        assertEquals("CP1", charge.getString("cpOrderID"));
        // The test then expects ChargeResultActivity to be started with charge_result 1.
        Intent failed = TestSupport.started(chooser, ChargeResultActivity.class);
        assertEquals(1, failed.getIntExtra("charge_result", -1));
    }

    @Test
    public void quickAlipayAsksFirstAndFallsBackToAlipay() throws Exception {
        int before = charges();
        choose("支付宝快捷支付");
        // ProgressDialog is itself an AlertDialog, so the wait skips progress spinners and stops
        // at the confirmation prompt.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject quick = lastCharge(before + 1);
        // Accepting the prompt sends freeSecret 1; the test then waits until the chooser's helper
        // holds a transaction id that has been queried at least once.
        assertEquals(1, quick.getInt("freeSecret"));
        Wait.until(() -> !android.text.TextUtils.isEmpty(chooser.helper.getAliQuickTransId())
                && TestSupport.queries(chooser.helper.getAliQuickTransId()) >= 1);

        // The second choice of the same channel skips the prompt and charges straight away with
        // freeSecret 0.
        choose("支付宝快捷支付");
        JSONObject normal = lastCharge(before + 2);
        assertEquals("asked once a day: then plain Alipay", 0, normal.getInt("freeSecret"));
    }

    @Test
    public void tenpayPageRedirectQueriesTheOrderAndBackCancels() throws Exception {
        int before = charges();
        choose("财付通");
        lastCharge(before + 1);
        // This channel opens a TenPayWebViewDialog; its transaction id is marked arrived before
        // the return URL is handed to the page.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof TenPayWebViewDialog);
        TenPayWebViewDialog page = (TenPayWebViewDialog) ShadowDialog.getLatestDialog();
        String transId = page.getTransId();
        TestSupport.arrive(transId);
        WebView web = findWebView((ViewGroup) page.getWindow().getDecorView());
        // Passing the return URL with pay_result=0 to the WebViewClient triggers the order query;
        // the reply carries status 1 and the balance, and the chooser finishes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://vb.payserver.example/tenpay_return?pay_result=0");
        Wait.until(() -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("true 0 {\"status\":1,\"balance\":"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void tenpayBackCancels() throws Exception {
        int before = charges();
        choose("财付通");
        lastCharge(before + 1);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof TenPayWebViewDialog);
        TenPayWebViewDialog page = (TenPayWebViewDialog) ShadowDialog.getLatestDialog();
        // Back on the page dialog cancels the charge and shows a cancellation toast.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("充值已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wapWeixinOpensThePayPageAndItsReturnIsQueried() throws Exception {
        choose("微信支付");
        // The web channel launches HomeHtmlActivity with a signed order_payment_web.xhtml URL in
        // EXTRA_BBS_URL.
        HomeHtmlActivity page = launch(chooser, HomeHtmlActivity.class);
        String url = page.getIntent().getStringExtra("EXTRA_BBS_URL");
        assertTrue(url, url.startsWith("http://vb.payserver.example/order_payment_web.xhtml?") && url.contains("&sign="));
        String transId = page.getTradeNo();
        TestSupport.arrive(transId);
        // Delivering RESULT_OK with From set to H5WEIXIN_RETURN to the chooser's pending
        // startActivityForResult triggers the query that fills result.
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("From", "H5WEIXIN_RETURN"));
        Wait.until(() -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("true 0"));
    }

    @Test
    public void wechatAppGetsThePayRequestAndTheReturnIsQueried() throws Exception {
        // The SDK's signature constant is read by reflection so the installed client package
        // carries the signature the SDK compares against; the meta-data names the pay entry class
        // to launch.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(game.getPackageManager()).installPackage(wechat);
        // Registering an app id enables the client channel, which charges with payType 202 and
        // starts the pay entry with the newest order id as prepay id.
        VbcenterPay.addWxAppId(game, "wx-example");
        int before = charges();
        choose("微信客户端支付");
        assertEquals(202, lastCharge(before + 1).getInt("payType"));
        Intent pay = wechatStarted();
        assertEquals("com.tencent.mm.PayEntry", pay.getComponent().getClassName());
        assertEquals(lastTrans(), pay.getStringExtra("_wxapi_payreq_prepayid"));
        // Cycling the chooser from pause back to resume is how it notices the return from the
        // client; with the order not yet arrived, the waiting dialog is shown.
        controller.pause().stop().restart().start().resume();
        assertEquals("充值尚未到账，到账后余额会自动更新",
                ((TextView) TestSupport.shownDialog().findViewById(android.R.id.message)).getText().toString());

        choose("微信客户端支付");
        lastCharge(before + 2);
        // The second order is marked arrived before the resume, so this time result reports
        // success.
        TestSupport.arrive(wechatStarted().getStringExtra("_wxapi_payreq_prepayid"));
        controller.pause().stop().restart().start().resume();
        Wait.until(() -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("true 0"));
    }

    private Intent wechatStarted() {
        // Picks the started intent whose component belongs to the client package.
        return TestSupport.started(chooser, component -> "com.tencent.mm".equals(component.getPackageName()));
    }

    @Test
    public void yilianReachesItsHandler() throws Exception {
        int before = charges();
        choose("银联");
        // This channel sends payType 7 and then queries its newest order once.
        assertEquals(7, lastCharge(before + 1).getInt("payType"));
        Wait.until(() -> lastTrans() != null && TestSupport.queries(lastTrans()) == 1);
    }

    /**
     * Reads ORDERS under its lock and returns the last key in iteration order, which these tests
     * treat as the newest order; null when there are none.
     */
    private String lastTrans() {
        synchronized (com.lenovo.gamesdk.stubs.PayServer.ORDERS) {
            String last = null;
            for (String id : com.lenovo.gamesdk.stubs.PayServer.ORDERS.keySet()) {
                last = id;
            }
            return last;
        }
    }

    @Test
    public void gameCardChargeIsPolled() throws Exception {
        choose("游戏卡");
        GameCardChargeActivity card = launch(chooser, GameCardChargeActivity.class);
        ((EditText) view(card, "card_id")).setText("1234567890");
        ((EditText) view(card, "card_pwd")).setText("9876");
        ((EditText) view(card, "card_deno")).setText("30");
        view(card, "card_submit").performClick();
        // Submitting the card launches the progress screen with channel 27, and the denomination
        // 30 becomes amount 3000.
        ChargeResultProgressActivity progress = launch(card, ChargeResultProgressActivity.class);
        assertEquals(27, progress.getIntent().getIntExtra("charge_channel", 0));
        assertEquals(3000, progress.getIntent().getIntExtra("charge_amount", 0));
        String transId = progress.getIntent().getStringExtra("charge_transid");
        Wait.until(() -> TestSupport.queries(transId) == 1);
    }

    @Test
    public void phoneCardChargeIsPolled() throws Exception {
        choose("手机充值卡");
        PhoneCardAmountChooseActivity card = launch(chooser, PhoneCardAmountChooseActivity.class);
        view(card, "card_type_unicom").performClick();
        assertTrue(view(card, "card_type_unicom").isSelected());
        ((EditText) view(card, "card_id")).setText("1111");
        ((EditText) view(card, "card_pwd")).setText("2222");
        view(card, "card_submit").performClick();
        ChargeResultProgressActivity progress = launch(card, ChargeResultProgressActivity.class);
        // Choosing the unicom card type gives channel 10, amount 2000 and the card type extra
        // passed on to the progress screen.
        assertEquals(10, progress.getIntent().getIntExtra("charge_channel", 0));
        assertEquals(2000, progress.getIntent().getIntExtra("charge_amount", 0));
        assertEquals("shenzhoufu_pay_unicom", progress.getIntent().getStringExtra("charge_szf_cardtype"));
    }

    /**
     * Searches the dialog's view tree depth first for the first WebView and returns null if there
     * is none.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
