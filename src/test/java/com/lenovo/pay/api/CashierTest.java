/*
 * Runs the pay flow against a LocalServer: PayProxy initialisation, then LenovoPayApi.startPay,
 * which the game follows by launching TransationPayManagerAcivity. That trampoline either starts
 * PayManagerActivity for a result or, for a plugin package, an external pay action, and relays the
 * result code, sign and info to the game's callback. The tests share the game activity, a one-slot
 * result array written by the callbacks, and the server, whose recorded requests are counted
 * before and after each step. setUp resets the cached apk update info before each test.
 */
package com.lenovo.pay.api;

import static com.lenovo.gamesdk.TestSupport.launch;
import static com.lenovo.gamesdk.TestSupport.text;
import static com.lenovo.gamesdk.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.lenovo.gamesdk.TestSupport;
import com.lenovo.gamesdk.Wait;
import com.lenovo.gamesdk.stubs.LocalServer;
import com.lenovo.lsf.lenovoid.ui.KeyLoginActivity;
import com.lenovo.pay.mobile.plugin.PluginConfig;
import com.lenovo.pay.service.AccountManager;
import com.lenovo.pay.service.ConfigManager;
import com.lenovo.pay.service.message.parameter.PayParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One-element array so the pay callback lambdas can store the joined "code sign info" string
     * for later assertions.
     */
    private final String[] result = new String[1];
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ConfigManager.setCachedApkUpdateInfo(null);
    }

    private String order() {
        // Builds a signed order string for ware 1 at a price of 600, with an exorderno taken from
        // System.nanoTime so repeated orders in one test get distinct numbers.
        PayRequest request = new PayRequest();
        request.addParam("appid", "20001");
        request.addParam("waresid", "1");
        request.addParam("wasename", "金币礼包");
        request.addParam("exorderno", "EX" + System.nanoTime());
        request.addParam("price", 600);
        request.addParam("cpprivateinfo", "lv9");
        request.addParam("rsaVer", "1.0");
        return request.genSignedUrlParamString("cp-key");
    }

    /** Signs in, runs PayProxy.init and waits for its init data. */
    private String initialised(int credit) throws Exception {
        String account = TestSupport.signIn(game);
        TestSupport.credit(account, credit);
        // The request count is taken before init, so the wait below passes only on a new
        // /mobile_cache.xhtml request and not on one left over from an earlier step.
        int before = server.received("/mobile_cache.xhtml").size();
        PayProxy.init(game, "20001");
        // In these tests screenOrientation ends up holding the credited balance; for example, a
        // credit of 1000 later shows as "10V币". The wait therefore passes only after init data
        // carrying that balance has arrived.
        Wait.until(() -> server.received("/mobile_cache.xhtml").size() > before && PayParams.getInstance().screenOrientation == credit
                && AccountManager.getInitResponse() != null);
        return account;
    }

    /**
     * Set by cashier so a test can feed the cashier's result back into the trampoline that
     * launched it.
     */
    private TransationPayManagerAcivity trampoline;

    /** Opens the cashier for an order the way the game does, through LenovoPayApi. */
    private Activity cashier(String chargePkg) {
        LenovoPayApi.startPay(game, order(), chargePkg, (code, sign, info) -> result[0] = code + " " + sign + " " + info);
        trampoline = launch(game, TransationPayManagerAcivity.class);
        // With no charge package the trampoline launches PayManagerActivity and that screen is
        // returned. With a package, the trampoline itself is returned, because it starts the
        // plugin's pay action directly.
        return chargePkg == null ? launch(trampoline, PayManagerActivity.class) : trampoline;
    }

    private static AlertDialog dialog() {
        return TestSupport.shownDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper after the click, so posted work such as finishing or showing the
        // next dialog has run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initFetchesPluginInfoSignsInAndLoadsInitData() throws Exception {
        // Counted before init, so the wait below demands exactly one more init request.
        int firstInits = server.received("/mobile_cache.xhtml").size();
        PayProxy.init(game, "20001");
        KeyLoginActivity welcome = launch(game, KeyLoginActivity.class);
        // The sign-in screen is launched as init would start it. The looper is then advanced three
        // seconds, so its timed steps run until it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Wait.until(() -> server.received("/mobile_cache.xhtml").size() == firstInits + 1
                && PayParams.getInstance().screenOrientation == 0 && welcome.isFinishing()
                && !new com.lenovo.pay.mobile.utils.PreferencesHelper(game).getString("yingyongdou_unit", "").isEmpty());
        assertEquals(com.lenovo.lsf.lenovoid.LenovoIDApi.getStData(game, "cashier.lenovomm.com"), PayParams.getInstance().appKey);
        assertEquals("com.lenovogame.pay", PluginConfig.getInstance().getPluginPackageName());
        assertEquals("V币", new com.lenovo.pay.mobile.utils.PreferencesHelper(game).getString("yingyongdou_unit", ""));

        int inits = server.received("/mobile_cache.xhtml").size();
        int infos = server.received("/mobile_plugin_info.xhtml").size();
        // singleInit sends one more plugin info request. reInit then sends one more init request
        // and runs its callback.
        PayProxy.singleInit(game, "20001", false);
        Wait.until(() -> server.received("/mobile_plugin_info.xhtml").size() == infos + 1);
        boolean[] called = {false};
        PayProxy.reInit(game, "20001", () -> called[0] = true);
        Wait.until(() -> called[0] && server.received("/mobile_cache.xhtml").size() == inits + 1);
        PayProxy.init(game, "");
        // This count covers singleInit, reInit and the empty-id init together, so exactly two of
        // those three calls sent a plugin info request.
        assertEquals(infos + 2, server.received("/mobile_plugin_info.xhtml").size());
    }

    @Test
    public void payingFromTheBalanceGivesTheGame1001() throws Exception {
        // A credit of 1000 shows as a "10V币" balance and the price of 600 as "6V币", so amounts are
        // shown divided by 100.
        initialised(1000);
        Activity cashier = cashier(null);
        assertEquals("金币礼包", text(cashier, "cashier_goods"));
        assertEquals("6V币", text(cashier, "cashier_price"));
        assertEquals("10V币", text(cashier, "cashier_balance"));
        view(cashier, "cashier_pay").performClick();
        Wait.until(cashier::isFinishing);
        // 1001 is the paid result. The signvalue ends in "&1001", and the resultInfo starts with
        // the app id and ware id.
        assertEquals(1001, shadowOf(cashier).getResultCode());
        Intent data = shadowOf(cashier).getResultIntent();
        assertTrue(data.getStringExtra("signvalue").endsWith("&1001"));
        assertTrue(data.getStringExtra("resultInfo").startsWith("20001&1&EX"));
        // The cashier's result is handed back to the trampoline by hand, which then calls the game
        // callback with "1001 EX..." built from these extras.
        shadowOf(trampoline).receiveResult(shadowOf(trampoline).getNextStartedActivityForResult().intent, 1001, data);
        assertTrue(result[0], result[0].startsWith("1001 EX") && result[0].contains("&1001 20001&1&EX"));
        // The fee posted to /mobile_pay.xhtml is the raw order price, "600", not the displayed
        // unit.
        JSONObject paid = new JSONObject(server.received("/mobile_pay.xhtml").get(0).body).getJSONObject("body");
        assertEquals("600", paid.getString("fee"));
    }

    @Test
    public void shortFundsOfferTopUpAndItsResultPaysAgain() throws Exception {
        // A zero balance against a price of 600 makes the pay click show a short-funds dialog.
        String account = initialised(0);
        Activity cashier = cashier(null);
        view(cashier, "cashier_pay").performClick();
        AlertDialog shortOf = dialog();
        click(shortOf, DialogInterface.BUTTON_POSITIVE);
        // Request code 3 marks the top-up launch; the wait ignores any other activity started for
        // a result before it.
        Wait.until(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null
                && shadowOf(cashier).peekNextStartedActivityForResult().requestCode == 3);
        org.robolectric.shadows.ShadowActivity.IntentForResult topUp = shadowOf(cashier).getNextStartedActivityForResult();
        assertEquals("com.lenovo.lsf.account.VB_TYPE_CHOOSE", topUp.intent.getAction());
        assertEquals(3, topUp.requestCode);
        JSONObject params = new JSONObject(topUp.intent.getStringExtra("charge_params"));
        // needCharge is the full price because the balance is zero.
        assertEquals(600, params.getInt("needCharge"));
        assertNotNull(params.getString("stEncrptKey"));
        assertTrue(topUp.intent.getBooleanExtra("charge_from_game_sdk_new", false));

        // The account is credited before the top-up result is delivered, so the pay that follows
        // the result succeeds and finishes with 1001.
        TestSupport.credit(account, 600);
        shadowOf(cashier).receiveResult(topUp.intent, Activity.RESULT_OK,
                new Intent().putExtra("charge_result", "{\"status\":1,\"balance\":600}"));
        Wait.until(cashier::isFinishing);
        assertEquals(1001, shadowOf(cashier).getResultCode());
    }

    @Test
    public void backAsksAndConfirmingExitsWith1003() throws Exception {
        initialised(0);
        Activity cashier = cashier(null);
        cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = dialog();
        // The negative button dismisses the exit dialog and keeps the cashier open; the positive
        // one on the second back press finishes it with 1003.
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(cashier.isFinishing());
        cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1003, shadowOf(cashier).getResultCode());
    }

    @Test
    public void trampolineRelaysTheCashiersResultToTheGame() throws Exception {
        initialised(0);
        LenovoPayApi.startPay(game, order(), "com.lenovo.lsf", (code, sign, info) -> result[0] = code + " " + sign);
        TransationPayManagerAcivity trampoline = launch(game, TransationPayManagerAcivity.class);
        // With a charge package that is not the plugin, the trampoline still starts the local
        // PayManagerActivity for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult local = shadowOf(trampoline).getNextStartedActivityForResult();
        assertEquals(PayManagerActivity.class.getName(), local.intent.getComponent().getClassName());
        shadowOf(trampoline).receiveResult(local.intent, 1003, new Intent().putExtra("signvalue", "EX1&1003"));
        assertEquals("1003 EX1&1003", result[0]);
        assertTrue(trampoline.isFinishing());

        // a pay screen closed without a data intent still gives the game its result code
        LenovoPayApi.startPay(game, order(), "com.lenovo.lsf", (code, sign, info) -> result[0] = code + " " + sign);
        TransationPayManagerAcivity again = launch(game, TransationPayManagerAcivity.class);
        // With RESULT_CANCELED and no data intent, the callback gets code 0 and a null sign.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("0 null", result[0]);
    }

    @Test
    public void pluginIsDownloadedWhenMissingAndUsedWhenInstalled() throws Exception {
        initialised(0);
        // Write permission is granted so the plugin download can be saved.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity trampoline = cashier("com.lenovogame.pay");
        AlertDialog update = dialog();
        // The plugin is not installed, so the trampoline asks for it. Accepting fetches
        // pay_plugin_2.apk once, opens one installer session and finishes the trampoline.
        assertEquals("请安装最新的支付插件后再支付", ((android.widget.TextView) update.findViewById(android.R.id.message)).getText().toString());
        click(update, DialogInterface.BUTTON_POSITIVE);
        Wait.until(trampoline::isFinishing);
        assertEquals(1, server.received("/plugin/pay_plugin_2.apk").size());
        assertEquals(1, game.getPackageManager().getPackageInstaller().getAllSessions().size());

        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.lenovogame.pay";
        plugin.versionCode = 2;
        // With the plugin package installed at versionCode 2, the next pay goes to the plugin's
        // PAY_MANAGER action instead of prompting again.
        shadowOf(game.getPackageManager()).installPackage(plugin);
        Activity second = cashier("com.lenovogame.pay");
        org.robolectric.shadows.ShadowActivity.IntentForResult pay = shadowOf(second).getNextStartedActivityForResult();
        assertEquals("com.lenovogame.pay.PAY_MANAGER", pay.intent.getAction());
        assertEquals("com.lenovogame.pay", pay.intent.getPackage());
        // The plugin's signvalue and resultInfo extras reach the game callback unchanged, as sign
        // and info.
        shadowOf(second).receiveResult(pay.intent, 1001, new Intent().putExtra("signvalue", "S").putExtra("resultInfo", "R"));
        assertEquals("1001 S R", result[0]);
    }
}
