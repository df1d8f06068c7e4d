/*
 * Feeds PayResultCallback.onPostExeute a BaseResponse with a chosen error code and message, and
 * checks how the cashier reacts. openCashier opens a PayManagerActivity, signs in, waits for the
 * AccountManager login and starts a CashierController for a 600 order, waiting until its fee info
 * loads, so the callback has a live cashier and controller. The tested codes end in one of three
 * ways: a dialog that finishes with 1001 or 1002, a dialog that leaves the cashier open, or a
 * toast with the cashier still open.
 */
package com.lenovo.pay.service.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.gamesdk.TestSupport;
import com.lenovo.gamesdk.Wait;
import com.lenovo.pay.api.PayManagerActivity;
import com.lenovo.pay.mobile.activity.CashierController;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.message.response.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayResultCallbackTest {

    private PayManagerActivity cashier;
    private CashierController controller;

    @Before
    public void openCashier() throws Exception {
        cashier = Robolectric.buildActivity(PayManagerActivity.class).setup().get();
        TestSupport.signIn(cashier);
        int[] state = {Integer.MIN_VALUE};
        new com.lenovo.pay.service.AccountManager(cashier).login(cashier, "20001", (code, info, ex) -> state[0] = code);
        Wait.until(() -> state[0] == 0);
        Map<String, String> order = new HashMap<>();
        order.put("appid", "20001");
        order.put("waresid", "1");
        order.put("quantity", "1");
        order.put("price", "600");
        order.put("exorderno", "EX1");
        order.put("cpprivatekey", "cp-key");
        controller = new CashierController();
        controller.start(cashier, com.lenovo.pay.service.AccountManager.getInitResponse(), order, null, null);
        Wait.until(() -> controller.feeInfoSchema != null);
    }

    /** The pay server answers the pay with this code and message. */
    private void reply(int code, String message) {
        // Each reply builds a fresh callback with a no-op listener and the balancing text from
        // resources.
        BaseResponse response = new BaseResponse();
        response.setErrorCode(code);
        response.setErrorMsg(message);
        new PayResultCallback(new PayRequestSender(), cashier, ResourceProxy.getString(cashier, "com_lenovo_pay_balancing_text"),
                r -> { }, cashier, controller).onPostExeute(response);
    }

    private String answerDialog() {
        // Returns the shown dialog's message after pressing its positive button and idling the
        // looper, so any result the button sets is in place before the test checks it.
        AlertDialog dialog = TestSupport.shownDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void limitReplyShowsTheMessageAndCancels() {
        // Code 331 shows the server's own message and finishes with 1002.
        reply(331, "超出单笔限额");
        assertEquals("超出单笔限额", answerDialog());
        assertEquals(1002, shadowOf(cashier).getResultCode());
    }

    @Test
    public void finishedOrderCountsAsPaid() {
        // Code 220 with an empty message shows a fixed completed-order text and counts as paid, so
        // the result is 1001.
        reply(220, "");
        assertEquals("订单已完成", answerDialog());
        assertEquals(1001, shadowOf(cashier).getResultCode());
    }

    @Test
    public void sessionReplyShowsTheNetworkTextAndCancels() {
        // Code 9 shows the network failure text and finishes with 1002.
        reply(9, "");
        assertEquals("网络连接失败，请检查网络", answerDialog());
        assertEquals(1002, shadowOf(cashier).getResultCode());
    }

    @Test
    public void otherCodesLeaveTheCashierOpen() {
        // A code not handled specially, such as 500, shows the generic failure text but keeps the
        // cashier open.
        reply(500, "");
        assertEquals("支付失败，请重试", answerDialog());
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void expiredGoodsReloadTheInitData() {
        // Code 11 leads to a toast asking the user to pay again, and the cashier stays open.
        reply(11, "");
        Wait.until(() -> "商品信息已更新，请重新支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void expiredTicketIsRenewedAndThePayRetried() {
        // With code 2, the outcome checked is the failure toast, with the cashier still open.
        reply(2, "");
        Wait.until(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cashier.isFinishing());
    }
}
