/*
 * Tests the real-name form PayOverLimitActivity, which the cashier opens when the plugin config
 * forces real authentication. realNameScreen signs in with a balance of 5000, logs in through
 * AccountManager, turns on forced auth, clears the session id, starts a CashierController for a
 * 600 order, clicks pay and launches the form. enter fills in the name and id number and presses
 * confirm. The @After hook turns forced auth off again, because the PluginConfig instance from
 * getInstance is shared and would otherwise carry the setting into other tests.
 */
package com.lenovo.pay.mobile.activity;

import static com.lenovo.gamesdk.TestSupport.launch;
import static com.lenovo.gamesdk.TestSupport.text;
import static com.lenovo.gamesdk.TestSupport.view;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.lenovo.gamesdk.TestSupport;
import com.lenovo.gamesdk.Wait;
import com.lenovo.pay.api.PayManagerActivity;
import com.lenovo.pay.mobile.plugin.PluginConfig;
import com.lenovo.pay.service.AccountManager;
import com.lenovo.pay.service.message.parameter.PayParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayOverLimitActivityTest {

    @After
    public void notForced() {
        PluginConfig.getInstance().setForceRealAuth(false);
    }

    /** The cashier of a plugin that forces real-name authentication, asked to pay. */
    private PayOverLimitActivity realNameScreen(PayManagerActivity cashier) throws Exception {
        String account = TestSupport.signIn(cashier);
        TestSupport.credit(account, 5000);
        // Starts at Integer.MIN_VALUE so the wait can tell "no callback yet" apart from any real
        // code; a successful login reports 0.
        int[] state = {Integer.MIN_VALUE};
        new AccountManager(cashier).login(cashier, "20001", (code, info, ex) -> state[0] = code);
        Wait.until(() -> state[0] == 0);
        PluginConfig.getInstance().setForceRealAuth(true);
        // The session id is cleared here; a successful verification later stores the entered name
        // in it, as asserted below.
        PayParams.getInstance().setSessionId(null);
        Map<String, String> order = new HashMap<>();
        order.put("appid", "20001");
        order.put("waresid", "1");
        order.put("quantity", "1");
        order.put("price", "600");
        order.put("exorderno", "EX2");
        CashierController controller = new CashierController();
        controller.start(cashier, AccountManager.getInitResponse(), order, null, null);
        // Waits for the controller's fee info to load before the pay click.
        Wait.until(() -> controller.feeInfoSchema != null);
        view(cashier, "cashier_pay").performClick();
        return launch(cashier, PayOverLimitActivity.class);
    }

    private static void enter(PayOverLimitActivity screen, String name, String idNumber) {
        ((EditText) view(screen, "over_limit_name")).setText(name);
        ((EditText) view(screen, "over_limit_id")).setText(idNumber);
        view(screen, "over_limit_confirm").performClick();
    }

    @Test
    public void wrongInputShowsItsErrorAndAGoodPairPassesAndQueriesTheBalance() throws Exception {
        PayManagerActivity cashier = Robolectric.buildActivity(PayManagerActivity.class).setup().get();
        PayOverLimitActivity screen = realNameScreen(cashier);
        // An empty name fails with the empty-name error. The ten-digit id entered next fails with
        // the id-number error.
        enter(screen, "", "11010519491231002X");
        Wait.until(() -> view(screen, "over_limit_error").getVisibility() == View.VISIBLE);
        assertEquals("实名认证失败:身份证姓名为空,请重试", text(screen, "over_limit_error"));
        enter(screen, "张三", "1101051949");
        Wait.until(() -> text(screen, "over_limit_error").contains("身份证号码错误"));
        // The clear button empties the id field.
        view(screen, "over_limit_id_clear").performClick();
        assertEquals("", text(screen, "over_limit_id"));
        // The listener is called directly with an unknown code, "8-0-0", and still shows a generic
        // failure text.
        new RealAuthResultListener(screen, screen).onFinished(false, "8-0-0");
        assertEquals("an unlisted code is shown too", "实名认证失败:认证失败,请重试", text(screen, "over_limit_error"));

        // Reset to 0, so the later value of 5000 shows that a successful check loaded the balance
        // again.
        PayParams.getInstance().setScreenOrientation(0);
        enter(screen, "张三", "11010519491231002X");
        Wait.until(screen::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5000, PayParams.getInstance().screenOrientation);
        assertEquals("张三", PayParams.getInstance().getSessionId());

        view(cashier, "cashier_pay").performClick();
        Wait.until(cashier::isFinishing);
        // Once verification has succeeded, the next pay click pays straight away with 1001 instead
        // of opening the form again.
        assertEquals("paid without asking again", 1001, org.robolectric.Shadows.shadowOf(cashier).getResultCode());
    }
}
