/*
 * Runs the VbcenterPay entry points and the pay screens they open, starting from a plain game
 * activity. Most tests sign in through TestSupport, set the app id with initAppIdAndSecret, open
 * the centre with showVbCenter and get each started screen with launch. Replies from the local pay
 * server arrive after the call returns, so results are polled with Wait.until. Requests sent to
 * the server are counted before an action, so only the request that action adds gets inspected.
 */
package com.lenovo.lsf.pay;

import static com.lenovo.gamesdk.TestSupport.launch;
import static com.lenovo.gamesdk.TestSupport.text;
import static com.lenovo.gamesdk.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.lenovo.gamesdk.TestSupport;
import com.lenovo.gamesdk.Wait;
import com.lenovo.gamesdk.stubs.LocalServer;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.pay.ui.PhoneCardAmountChooseActivity;
import com.lenovo.lsf.pay.ui.RecordActivity;
import com.lenovo.lsf.pay.ui.TeQuanTypeChooseActivity;
import com.lenovo.lsf.pay.ui.VBCenterActivity;
import com.lenovo.lsf.pay.ui.VBTypeChooseActivity;
import com.lenovo.pay.mobile.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VbcenterPayTest {

    /**
     * The activity every call and screen starts from. JUnit builds a new test instance for each
     * test method, so each test gets its own.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void setupCallsStoreOnlyCompleteInput() {
        // Each setup call returns false for a null context or an empty or null id. The earlier
        // values stay in PayManager, as the reads after the failed calls show.
        assertTrue(VbcenterPay.initAppIdAndSecret(game, "app-1", "secret-1"));
        assertFalse(VbcenterPay.initAppIdAndSecret(null, "app-2", "secret-2"));
        assertFalse(VbcenterPay.initAppIdAndSecret(game, "", "secret-2"));
        assertEquals("app-1", PayManager.getInstance().getmPayAppId());
        assertEquals("secret-1", PayManager.getInstance().getmPaySecret());
        assertTrue(VbcenterPay.addSmsAppId(game, "sms-1", "mer-1"));
        assertFalse(VbcenterPay.addSmsAppId(game, null, "mer-2"));
        assertEquals("mer-1", PayManager.getInstance().getmSmsMerId());
        assertTrue(VbcenterPay.addWxAppId(game, "wx-1"));
        assertFalse(VbcenterPay.addWxAppId(game, ""));
        assertEquals("wx-1", PayManager.getInstance().getmWxAppId());
        boolean[] called = {false};
        // The callback has already run by the time init returns.
        PayManager.getInstance().init(game, "app-1", () -> called[0] = true);
        assertTrue(called[0]);
    }

    @Test
    public void centreShowsTheBalanceAndOpensItsRows() throws Exception {
        String account = TestSupport.signIn(game);
        // The account is credited 1234 before the centre opens. The expected text comes from
        // StringUtil.getAibeibi with the same preferences, so the test follows that formatting
        // instead of hard-coding it.
        TestSupport.credit(account, 1234);
        VbcenterPay.initAppIdAndSecret(game, "20001", "secret");
        VbcenterPay.showVbCenter(game, account, null);
        VBCenterActivity centre = launch(game, VBCenterActivity.class);
        String shown = com.lenovo.lsf.pay.utils.StringUtil.getAibeibi(new com.lenovo.lsf.pay.utils.PreferencesHelper(game), 1234);
        // The balance arrives from the server later, so the test waits until the label matches.
        Wait.until(() -> text(centre, "tv_vb_amount").equals(shown));

        view(centre, "vb_information").performClick();
        // The information row opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The charge row starts VBTypeChooseActivity and passes the ticket held by UserInfoManager
        // as "current_st"; that ticket begins with "ST-".
        view(centre, "vb_charge").performClick();
        Intent charge = shadowOf(centre).getNextStartedActivity();
        assertEquals(VBTypeChooseActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(com.lenovo.lsf.pay.userdata.UserInfoManager.getInstance().mSt, charge.getStringExtra("current_st"));
        assertTrue(charge.getStringExtra("current_st").startsWith("ST-"));

        view(centre, "rl_pay_record").performClick();
        Intent records = shadowOf(centre).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), records.getComponent().getClassName());
        // The pay record row asks RecordActivity for record_type 1, the same type the records test
        // below shows as empty after a purchase.
        assertEquals(1, records.getIntExtra("record_type", -1));
    }

    @Test
    public void phoneCardFromTheCentreGetsItsAmountsWithoutAPaySession() throws Exception {
        String account = TestSupport.signIn(game);
        VbcenterPay.initAppIdAndSecret(game, "20001", "secret");
        VbcenterPay.showVbCenter(game, account, null);
        VBCenterActivity centre = launch(game, VBCenterActivity.class);
        view(centre, "rl_phone_charge").performClick();
        PhoneCardAmountChooseActivity card = launch(centre, PhoneCardAmountChooseActivity.class);
        ViewGroup box = (ViewGroup) view(card, "card_amounts");
        // card_amounts holds a container whose first child is the amount grid. The wait ends once
        // its adapter lists four amounts.
        Wait.until(() -> ((GridView) ((ViewGroup) box.getChildAt(0)).getChildAt(0)).getAdapter().getCount() == 4);
        // the second amount stays the highlighted one when the grid is laid out again
        GridView grid = (GridView) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
        // Idling lays the grid out, so getChildAt returns its item views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After a click on position 1 and a rebind of every item, position 0 is white and position
        // 1 is #0b7cda, so the choice survives the rebind.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        ((android.widget.BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) grid.getChildAt(0).getBackground()).getColor());
        assertEquals(android.graphics.Color.parseColor("#0b7cda"),
                ((android.graphics.drawable.ColorDrawable) grid.getChildAt(1).getBackground()).getColor());
        ((EditText) view(card, "card_id")).setText("1111");
        ((EditText) view(card, "card_pwd")).setText("2222");
        // The request count is taken before the submit, so the entry at index before is the one
        // this click sends.
        LocalServer server = LocalServer.start();
        int before = server.received("/mobile_charge_for_sdk.xhtml").size();
        view(card, "card_submit").performClick();
        Wait.until(() -> server.received("/mobile_charge_for_sdk.xhtml").size() > before);
        // The server stores the raw body; the fields sit in its nested "body" object. Choosing the
        // second amount sends denomination 3000.
        JSONObject charge = new JSONObject(server.received("/mobile_charge_for_sdk.xhtml").get(before).body).getJSONObject("body");
        assertEquals("shenzhoufu_pay_telecom", charge.getString("cardType"));
        assertEquals(3000, charge.getInt("denomination"));
    }

    @Test
    public void phoneCardChargeBeforeTheAmountsShowAsksForTheInput() throws Exception {
        String account = TestSupport.signIn(game);
        VbcenterPay.initAppIdAndSecret(game, "20001", "secret");
        VbcenterPay.showVbCenter(game, account, null);
        VBCenterActivity centre = launch(game, VBCenterActivity.class);
        view(centre, "rl_phone_charge").performClick();
        // created only: the main looper has not run, so the screen's init reply is not in
        PhoneCardAmountChooseActivity card = Robolectric.buildActivity(PhoneCardAmountChooseActivity.class,
                TestSupport.started(centre, PhoneCardAmountChooseActivity.class)).create().get();
        ((EditText) view(card, "card_id")).setText("1111");
        ((EditText) view(card, "card_pwd")).setText("2222");
        LocalServer server = LocalServer.start();
        int before = server.received("/mobile_charge_for_sdk.xhtml").size();
        // With no amounts loaded, the submit shows a toast asking for card number, password and
        // amount. Idling afterwards checks that no request went out later either.
        view(card, "card_submit").performClick();
        assertEquals("请填写正确的卡号、密码和面额", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, server.received("/mobile_charge_for_sdk.xhtml").size());
    }

    @Test
    public void recordsListWhatHappened() throws Exception {
        String account = TestSupport.signIn(game);
        TestSupport.credit(account, 5000);
        // A 9.5 order is placed on channel 8 from an account credited 5000. The transID check
        // guards the record lists below.
        String order = com.lenovo.lsf.pay.net.ServiceManager.getInstance().getPayOrder(game, 8, "20001", 9.5,
                "M9", "月卡", "", LenovoIDApi.getStData(game, Constants.RID));
        assertTrue(order, order.contains("transID"));
        // The ticket for Constants.RID is put into UserInfoManager before the record screens are
        // built.
        com.lenovo.lsf.pay.userdata.UserInfoManager.getInstance().setSt(LenovoIDApi.getStData(game, Constants.RID));
        RecordActivity charges = Robolectric.buildActivity(RecordActivity.class,
                new Intent(game, RecordActivity.class).putExtra("record_type", 0)).setup().get();
        ViewGroup list = (ViewGroup) view(charges, "record_list");
        // record_type 0 lists one row under its title, and record_type 1 below shows its empty
        // view with no rows.
        Wait.until(() -> list.getChildCount() == 1);
        assertEquals("充值记录", text(charges, "custom_title"));

        RecordActivity pays = Robolectric.buildActivity(RecordActivity.class,
                new Intent(game, RecordActivity.class).putExtra("record_type", 1)).setup().get();
        Wait.until(() -> view(pays, "record_empty").getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, ((ViewGroup) view(pays, "record_list")).getChildCount());
    }

    @Test
    public void teQuanPayLoadsTypesAndPlacesTheOrder() throws Exception {
        TestSupport.signIn(game);
        String st = LenovoIDApi.getStData(game, Constants.RID);
        String[] result = new String[1];
        // The callback joins ok, code and reply into one string so that a single assertion can
        // check all three.
        VbcenterPay.payForTequan(game, "M1", 12.0, "20001", "礼包", "extra", st,
                (ok, code, reply) -> result[0] = ok + " " + code + " " + reply);
        TeQuanTypeChooseActivity chooser = launch(game, TeQuanTypeChooseActivity.class);
        ViewGroup types = (ViewGroup) view(chooser, "tequan_types");
        // Two pay types are listed. Tapping the first places the order, calls back with true, 0
        // and JSON holding merchantOrderId M1, and finishes the chooser.
        Wait.until(() -> types.getChildCount() == 2);
        types.getChildAt(0).performClick();
        Wait.until(() -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("true 0 {"));
        assertTrue(result[0].contains("\"merchantOrderId\":\"M1\""));
        assertTrue(chooser.isFinishing());

        result[0] = null;
        // With an unknown ticket the callback gets false, -1 and the raw USS-0101 reply. The
        // failure comes from loading the screen alone, with no tap.
        VbcenterPay.payForTequan(game, "M2", 1.0, "20001", "礼包", "", "ST-unknown",
                (ok, code, reply) -> result[0] = ok + " " + code + " " + reply);
        launch(game, TeQuanTypeChooseActivity.class);
        Wait.until(() -> result[0] != null);
        assertEquals("false -1 USS-0101", result[0]);
    }
}
