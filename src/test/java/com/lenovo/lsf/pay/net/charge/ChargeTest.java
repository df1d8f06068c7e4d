/*
 * Exercises the charge query and pay flow under Robolectric, signing in before each test and
 * driving the local PayServer through TestSupport. Each test starts QueryChargingResult or Charge
 * against a real Activity. It then reads the AlertDialog the code shows, clicks one of its buttons
 * and idles the main looper so the click's handlers run. The anonymous ChargePayActivity records
 * its payFail, paySucc and refreshUI calls, in order, in page. The query callback stores its
 * integer result in status, so assertions can check both what the screen would do and what the
 * caller is told.
 */
package com.lenovo.lsf.pay.net.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.gamesdk.TestSupport;
import com.lenovo.gamesdk.Wait;
import com.lenovo.gamesdk.stubs.PayServer;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.pay.net.request.PayRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.InitResponse;
import com.lenovo.lsf.pay.net.response.PayResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.pay.mobile.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder page = new StringBuilder();
    /**
     * Appends one token per callback, so page reads as the exact order of page outcomes across a
     * test, for example "succ;fail;fail;" after three replies.
     */
    private final ChargePayActivity payPage = new ChargePayActivity() {
        @Override
        public void payFail() {
            page.append("fail;");
        }

        @Override
        public void paySucc(Activity a) {
            page.append("succ;");
        }

        @Override
        public void refreshUI(InitResponse response) {
            page.append("refresh;");
        }
    };
    /**
     * One-element array so the lambda in query can write to it; it stays null until the callback
     * runs, which the waiting test relies on.
     */
    private final Integer[] status = new Integer[1];
    private String account;

    @Before
    public void signIn() throws Exception {
        account = TestSupport.signIn(activity);
    }

    private static AlertDialog dialog() {
        return TestSupport.shownDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the button posts, so page and status are current
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void query(String transId) {
        // The second argument is null; the callback copies whatever integer the query reports into
        // status[0].
        new QueryChargingResult(payPage, activity).queryChargeResult(transId, null,
                (IChargeCallback<Integer>) result -> status[0] = result);
    }

    @Test
    public void pendingOrderIsAskedAgainThenTheUserWaits() throws Exception {
        String transId = TestSupport.pendingOrder(activity, 10);
        query(transId);
        AlertDialog waiting = dialog();
        // TestSupport.queries counts the server requests for this order; a pending order is
        // expected to be queried four times before the waiting dialog appears.
        assertEquals(4, TestSupport.queries(transId));
        assertEquals("充值尚未到账，到账后余额会自动更新", message(waiting));
        click(waiting, DialogInterface.BUTTON_POSITIVE);
        // Dismissing the waiting dialog must not report any result to the caller.
        assertNull(status[0]);
    }

    @Test
    public void arrivalGivesOneAndTheBalance() throws Exception {
        String transId = TestSupport.pendingOrder(activity, 10);
        TestSupport.arrive(transId);
        query(transId);
        // The query completes asynchronously, so the test polls until the callback has written a
        // value.
        Wait.until(() -> status[0] != null);
        assertEquals(Integer.valueOf(1), status[0]);
        // The balance kept by UserInfoManager must match the server's balance for the signed-in
        // account.
        assertEquals((int) PayServer.BALANCES.get(account), UserInfoManager.getInstance().balance);
    }

    @Test
    public void networkErrorsAreRetriedThenTheUserIsAsked() throws Exception {
        String transId = TestSupport.pendingOrder(activity, 10);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the query never reaches the server, which is why zero queries are
        // counted while the retry dialog is shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        query(transId);
        AlertDialog ask = dialog();
        assertEquals(0, TestSupport.queries(transId));
        // Restoring the network and marking the order arrived before clicking retry lets the
        // second attempt end with status 1.
        shadowOf(cm).setActiveNetworkInfo(network);
        TestSupport.arrive(transId);
        click(ask, DialogInterface.BUTTON_POSITIVE);
        Wait.until(() -> status[0] != null);
        assertEquals(Integer.valueOf(1), status[0]);
    }

    @Test
    public void unknownOrderFailsThePayPage() {
        query("T-unknown");
        AlertDialog failed = dialog();
        assertEquals("订单不存在", message(failed));
        click(failed, DialogInterface.BUTTON_POSITIVE);
        // Closing the unknown-order dialog reaches payFail exactly once.
        assertEquals("fail;", page.toString());
    }

    /**
     * Builds a request for app id 20001 with the stored RID as auth name; the nanoTime suffix
     * gives each pay call its own CP order id.
     */
    private PayRequest payRequest(int fee) {
        PayRequest request = new PayRequest();
        request.setAppID("20001");
        request.setAuthName(LenovoIDApi.getStData(activity, Constants.RID));
        request.setFee(String.valueOf(fee));
        request.setFeeID("1");
        request.setQuantity(1);
        request.setCpOrderID("CP" + System.nanoTime());
        return request;
    }

    @Test
    public void payIsRefusedBeyondTheBalanceAndSpendsItOtherwise() {
        PayResponse[] paid = new PayResponse[1];
        // With no credit yet, a fee of 600 is refused and the balance-too-low dialog is shown, so
        // the callback is not awaited.
        new Charge().pay(payPage, activity, payRequest(600), (IChargeCallback<PayResponse>) r -> paid[0] = r);
        AlertDialog refused = dialog();
        assertEquals("余额不足", message(refused));
        click(refused, DialogInterface.BUTTON_POSITIVE);
        assertEquals("fail;", page.toString());

        // After crediting 1000 and paying 600, the test expects 400 to remain on the server.
        TestSupport.credit(account, 1000);
        new Charge().pay(payPage, activity, payRequest(600), (IChargeCallback<PayResponse>) r -> paid[0] = r);
        Wait.until(() -> paid[0] != null);
        assertEquals(0, paid[0].getErrorCode());
        assertEquals(400, (int) PayServer.BALANCES.get(account));
    }

    /**
     * Builds a Charge with only mContext set and feeds a BaseResponse carrying the given code and
     * message straight into PayListener.onPostExeute. This skips the network, so each error-code
     * branch can be checked on its own; the callback ignores its argument.
     */
    private void reply(int code, String message) {
        Charge charge = new Charge();
        charge.mContext = activity;
        BaseResponse response = new BaseResponse();
        response.setErrorCode(code);
        response.setErrorMsg(message);
        new Charge.PayListener(charge, activity, "", (IChargeCallback) r -> { }, activity, payPage).onPostExeute(response);
    }

    @Test
    public void payCodesTakeTheirBranches() {
        // Code 220 shows the completed-order dialog and counts as success. Code 331 shows the
        // server's own message and fails, and code 9 shows the no-network text and fails, so page
        // becomes succ;fail;fail;.
        reply(220, "");
        AlertDialog finished = dialog();
        assertEquals("订单已完成", message(finished));
        click(finished, DialogInterface.BUTTON_POSITIVE);
        reply(331, "超出限额");
        AlertDialog limit = dialog();
        assertEquals("超出限额", message(limit));
        click(limit, DialogInterface.BUTTON_POSITIVE);
        reply(9, "");
        AlertDialog session = dialog();
        assertEquals("网络未连接，请检查网络", message(session));
        click(session, DialogInterface.BUTTON_POSITIVE);
        assertEquals("succ;fail;fail;", page.toString());

        // The pay app id is set before code 11. That reply updates goods info in the background,
        // shows a toast and calls refreshUI, so the test waits for refresh; at the end of page.
        com.lenovo.lsf.pay.PayManager.getInstance().setmPayAppId("20001");
        reply(11, "");
        Wait.until(() -> page.toString().endsWith("refresh;"));
        assertEquals("商品信息已更新，请重新支付", ShadowToast.getTextOfLatestToast());
        assertTrue(page.toString().startsWith("succ;"));
    }
}
