/*
 * Runs one JUnit test under Robolectric that drives GameActivity through the SDK flows in a fixed
 * order: ads, one-key sign-in, a V-coin pay session, the V-coin centre and its records, a charge,
 * a privilege order, two cashier payments, the push display and push report, and the account web
 * page. Each step waits with Wait.until for its asynchronous callback or screen before printing
 * what it got. Later steps rely on state left by earlier ones, above all the signed-in account and
 * the SDK's static init data, so the steps cannot be reordered freely. main runs the same test
 * without a build tool.
 */
package com.lenovo.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.gamesdk.Wait;
import com.lenovo.gamesdk.stubs.LocalServer;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.ui.KeyLoginActivity;
import com.lenovo.lsf.lenovoid.ui.minewebview.HomeHtmlActivity;
import com.lenovo.lsf.pay.net.StartTask;
import com.lenovo.lsf.push.stat.PushDataReportImpl;
import com.lenovo.lsf.push.ui.DisplayService;
import com.lenovo.lsf.push.util.SettingUtil;
import com.lenovo.lsf.pay.ui.RecordActivity;
import com.lenovo.lsf.pay.ui.TeQuanTypeChooseActivity;
import com.lenovo.lsf.pay.ui.VBCenterActivity;
import com.lenovo.lsf.pay.ui.VBTypeChooseActivity;
import com.lenovo.lsf.pay.net.parameter.Fee;
import com.lenovo.lsf.pay.net.response.InitResponse;
import com.lenovo.pay.api.PayManagerActivity;
import com.lenovo.pay.mobile.activity.PayOverLimitActivity;
import com.lenovo.pay.mobile.plugin.PluginConfig;
import com.lenovo.pay.api.TransationPayManagerAcivity;
import com.lenovo.pay.service.AccountManager;
import com.lenovo.pop.advertise.AdCache;
import com.lenovo.pop.advertise.AdItem;
import com.lenovo.pop.advertise.SplashAdManager;

import static com.lenovo.gamesdk.TestSupport.launch;
import static com.lenovo.gamesdk.TestSupport.shownDialog;
import static com.lenovo.gamesdk.TestSupport.text;
import static com.lenovo.gamesdk.TestSupport.view;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the example game under Robolectric, the SDK's host here, with the local stand-in server,
 * and prints what the SDK gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    /**
     * Runs the class through JUnitCore, prints each failure's stack trace, and exits with status 0
     * only when every test passed, so a script can check the outcome.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("example failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // Started before the activity is built, so that requests made from the very first SDK call
        // onward find a server.
        LocalServer.start();
        // setup() takes the activity through create, start and resume, so it can act as the
        // Context and as the parent that starts the SDK's screens.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The order number is "EX" plus the current milliseconds, so orders built at different
        // moments get different numbers; the price passed is 600.
        System.out.println("order: " + game.buildOrder("EX" + System.currentTimeMillis(), 600));

        game.requestAds((ok, info) -> System.out.println("ads: " + ok + " " + info));
        // All three images must be usable before the cache is read, otherwise the printed ad list
        // could show entries whose downloads have not finished.
        Wait.until(() -> SplashAdManager.isPhotoUsable(game, "2.png") && SplashAdManager.isPhotoUsable(game, "5_2.png")
                && SplashAdManager.isPhotoUsable(game, "1.png"));
        // adList holds untyped objects, so each entry is cast to AdItem; an ad with no image URL
        // prints its photo list instead.
        for (Object item : AdCache.load(game).adList) {
            AdItem ad = (AdItem) item;
            System.out.println("cached ad: type " + ad.getType() + ", version " + ad.getVersion() + ", "
                    + (ad.getImageUrl() != null ? ad.getImageUrl() : ad.getPhotoList()));
        }

        // One-element arrays let the lambdas record a result, since captured locals must be
        // effectively final; null means the callback has not run yet.
        String[] ticket = new String[1];
        game.signIn((ok, st) -> ticket[0] = ok + " " + st);
        KeyLoginActivity welcome = launch(game, KeyLoginActivity.class);
        System.out.print("welcome screen:");
        print(welcome.getWindow().getDecorView());
        System.out.println();
        // Advancing the main looper by three seconds runs the welcome screen's delayed work, after
        // which the test waits for its pop window to be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog window = ShadowDialog.getLatestDialog();
        System.out.print("pop window:");
        print(window.getWindow().getDecorView());
        // Closing the pop window is the step that hands the ticket to the sign-in listener, which
        // is why the wait for ticket[0] comes after the dismiss.
        window.dismiss();
        Wait.until(() -> ticket[0] != null);
        System.out.println();
        System.out.println("signed in as " + LenovoIDApi.getUserName(game) + ", ticket: " + ticket[0]);

        // Integer.MIN_VALUE is the not-yet-called marker, because the callback may legitimately
        // report zero or a negative code.
        int[] session = {Integer.MIN_VALUE};
        game.startPaySession((code, userId, appUserId) -> session[0] = code);
        Wait.until(() -> session[0] != Integer.MIN_VALUE);
        // Read only after the session callback has run, so that StartTask already holds the init
        // data with the balance and fee list.
        InitResponse init = StartTask.getInitResponse();
        System.out.println("pay session: code " + session[0] + ", balance " + init.getUserInfo().getBalance());
        for (Object fee : init.getFeeList()) {
            System.out.println("  goods: " + ((Fee) fee).getFeeName() + " " + ((Fee) fee).getPrice());
        }

        String account = LenovoIDApi.getUserName(game);
        System.out.println("V-coin setup: " + game.setUpVCoins());
        game.openVCoinCentre(account);
        VBCenterActivity centre = launch(game, VBCenterActivity.class);
        // The balance text starts empty and is filled asynchronously; an empty string means it has
        // not arrived yet.
        Wait.until(() -> !text(centre, "tv_vb_amount").isEmpty());
        System.out.println("V-coin centre: " + text(centre, "custom_title") + ", balance " + text(centre, "tv_vb_amount"));
        view(centre, "rl_pay_record").performClick();
        RecordActivity records = launch(centre, RecordActivity.class);
        // The records screen has loaded once it shows either its empty view or at least one row;
        // both cases end the wait.
        Wait.until(() -> view(records, "record_empty").getVisibility() == View.VISIBLE
                || ((ViewGroup) view(records, "record_list")).getChildCount() > 0);
        System.out.println(text(records, "custom_title") + ": " + ((ViewGroup) view(records, "record_list")).getChildCount()
                + " rows");

        String[] charged = new String[1];
        game.buyVCoins(account, (ok, code, reply) -> charged[0] = ok + " " + reply);
        VBTypeChooseActivity chooser = launch(game, VBTypeChooseActivity.class);
        ViewGroup channelButtons = (ViewGroup) view(chooser, "vbtype_channels");
        Wait.until(() -> channelButtons.getChildCount() > 0);
        System.out.print("charge channels offered:");
        print(channelButtons);
        System.out.println();
        // Clicks every channel button whose text equals the label; if none matches, nothing is
        // clicked and the next step still reads whatever dialog is shown.
        for (int i = 0; i < channelButtons.getChildCount(); i++) {
            if (((TextView) channelButtons.getChildAt(i)).getText().toString().equals("银联")) {
                channelButtons.getChildAt(i).performClick();
            }
        }
        System.out.print("UnionPay charge ends:");
        print(shownDialog().getWindow().getDecorView());
        // Prints a note instead of a result when the charge callback has not run by the time the
        // dialog is printed.
        System.out.println(charged[0] == null ? " (the game's callback has not been called)" : " " + charged[0]);

        String[] privilege = new String[1];
        // getStData returns the stored ticket for this realm while it is still within its
        // lifetime, or fetches and stores a new one; it returns null when no account is signed in.
        game.payPrivilege(LenovoIDApi.getStData(game, "cashier.pay.example"), (ok, code, reply) -> privilege[0] = ok + " " + reply);
        TeQuanTypeChooseActivity types = launch(game, TeQuanTypeChooseActivity.class);
        Wait.until(() -> ((ViewGroup) view(types, "tequan_types")).getChildCount() > 0);
        ((ViewGroup) view(types, "tequan_types")).getChildAt(0).performClick();
        Wait.until(() -> privilege[0] != null);
        System.out.println("privilege order: " + privilege[0]);

        // The cashier must hold its init response before pay is called, hence the wait on
        // AccountManager.
        game.initCashier(GameActivity.APP_ID);
        Wait.until(() -> AccountManager.getInitResponse() != null);
        String[] paid = new String[1];
        game.pay(game.buildOrder("EX" + System.currentTimeMillis(), 600), (code, sign, info) -> paid[0] = code + " " + sign);
        TransationPayManagerAcivity trampoline = launch(game, TransationPayManagerAcivity.class);
        // The trampoline starts the cashier for a result, but Robolectric does not launch it, so
        // the captured intent is used to build the cashier here.
        ShadowActivity.IntentForResult local = shadowOf(trampoline).getNextStartedActivityForResult();
        PayManagerActivity cashier = Robolectric.buildActivity(PayManagerActivity.class, local.intent).setup().get();
        System.out.print("cashier:");
        print(cashier.getWindow().getDecorView());
        System.out.println();
        // Tapping pay shows a top-up dialog; its positive button should lead the cashier to start
        // the top-up chooser with request code 3.
        view(cashier, "cashier_pay").performClick();
        System.out.print("pay:");
        AlertDialog topUp = shownDialog();
        print(topUp.getWindow().getDecorView());
        System.out.println();
        topUp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek leaves the started intent in the queue, so the wait can check its request code
        // repeatedly and the following get still finds it.
        Wait.until(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null
                && shadowOf(cashier).peekNextStartedActivityForResult().requestCode == 3);
        ShadowActivity.IntentForResult topUpChooser = shadowOf(cashier).getNextStartedActivityForResult();
        // The chooser intent carries a JSON string extra named charge_params, whose needCharge
        // field is the amount still to be charged.
        System.out.println("top-up opens " + topUpChooser.intent.getAction() + ", needs " + new JSONObject(
                topUpChooser.intent.getStringExtra("charge_params")).getInt("needCharge"));
        // Returning RESULT_CANCELED acts as if the player backed out of the chooser; the back key
        // then brings up a confirm dialog whose positive button finishes the cashier.
        shadowOf(cashier).receiveResult(topUpChooser.intent, Activity.RESULT_CANCELED, null);
        cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(cashier::isFinishing);
        // Forwarding the cashier's result code and intent to the trampoline is what delivers the
        // outcome to the game's pay callback.
        shadowOf(trampoline).receiveResult(local.intent, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        System.out.println("the game's callback gets: " + paid[0]);

        // App "20009" is set up again, and the wait until forced real-name authentication is on
        // ensures the next payment routes to the real-name screen.
        game.initCashier("20009");
        Wait.until(() -> PluginConfig.getInstance().isForceRealAuth());
        game.pay(game.buildOrder("EX" + System.currentTimeMillis(), 600), (code, sign, info) -> paid[0] = code + " " + sign);
        PayManagerActivity realNameCashier = Robolectric.buildActivity(PayManagerActivity.class,
                shadowOf(launch(game, TransationPayManagerAcivity.class)).getNextStartedActivityForResult().intent).setup().get();
        view(realNameCashier, "cashier_pay").performClick();
        PayOverLimitActivity realName = launch(realNameCashier, PayOverLimitActivity.class);
        ((EditText) view(realName, "over_limit_name")).setText("张三");
        ((EditText) view(realName, "over_limit_id")).setText("11010519491231002X");
        view(realName, "over_limit_confirm").performClick();
        // Waiting for the real-name screen to finish means its last toast is the one printed.
        Wait.until(realName::isFinishing);
        System.out.println("real-name screen (app 20009): " + ShadowToast.getTextOfLatestToast());

        // The push engine's display intent, and the push statistics pointed at the local https stand-in.
        Robolectric.buildService(DisplayService.class, new Intent("sus_toast").putExtra("packageName", game.getPackageName())
                .putExtra("messagefbid", "EXF1").putExtra("insinfo", "礼包已加入下载队列")).startCommand(0, 1);
        // The prefix check skips any earlier toast, such as the one left by the real-name screen,
        // which would otherwise still be the latest.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("礼包"));
        System.out.println("push display intent shows: " + ShadowToast.getTextOfLatestToast());
        Bundle gameMeta = new Bundle();
        gameMeta.putString("lenovo.open.appid", GameActivity.APP_ID);
        // Gives the game's package meta-data an app id under the lenovo.open.appid key before the
        // push report runs.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = gameMeta;
        LocalServer server = LocalServer.start();
        // commit() writes the report and poll URLs synchronously, so they are already stored when
        // PushDataReportImpl is created on the next line.
        game.getSharedPreferences(SettingUtil.FILE, Context.MODE_PRIVATE).edit().putString(SettingUtil.REPORT_URL, server.httpsBase())
                .putString(SettingUtil.POLL_URL, server.httpsBase() + "pushservice/poll").commit();
        PushDataReportImpl report = PushDataReportImpl.getInstance(game);
        System.out.println("push report started: " + report.checkReportData(true));
        // The report has finished once the appinfo request has reached the server and dataRunning
        // is false.
        Wait.until(() -> !server.received("/pushservice/2.0/appinfo").isEmpty() && !report.dataRunning);
        for (String path : new String[] {"/pushservice/poll", "/pushservice/2.0/appfeedback", "/pushservice/2.0/appinfo"}) {
            for (LocalServer.Request request : server.received(path)) {
                System.out.println("push stand-in received " + path + ": " + request.body);
            }
        }

        game.openMinePage("http://games.example/mine.html");
        HomeHtmlActivity page = launch(game, HomeHtmlActivity.class);
        ViewGroup frame = (ViewGroup) view(page, "base_html_web_view_frame_layout");
        // The frame may hold other views, such as loading or empty views, so only WebView children
        // have their last loaded URL printed.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof WebView) {
                System.out.println("Lenovo ID page loads: " + shadowOf((WebView) frame.getChildAt(i)).getLastLoadedUrl());
            }
        }
    }

    /** Prints the texts and ad images a screen shows. */
    private static void print(View view) {
        // Checks run in order: a TextView with text prints it, an ImageView with a content
        // description prints that, and a ViewGroup recurses into each child; any other view,
        // including an empty TextView, prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.print(" [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.print(" [ad image " + view.getContentDescription() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
