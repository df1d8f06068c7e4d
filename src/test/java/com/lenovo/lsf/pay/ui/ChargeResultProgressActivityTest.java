/*
 * Drives ChargeResultProgressActivity, the screen that polls a charge order, by launching it with
 * amount, transaction id, SDK flag and channel extras and counting server queries through
 * TestSupport. Between queries the screen holds a CountDown in its timer field. nextQuery waits
 * for a new timer, advances the main looper six seconds so the countdown runs out, and then waits
 * for the next query count. The tests cover the five-query limit, an arrival that leads to
 * ChargeResultActivity, and an SDK caller receiving RESULT_OK.
 */
package com.lenovo.lsf.pay.ui;

import static com.lenovo.gamesdk.TestSupport.queries;
import static com.lenovo.gamesdk.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lenovo.gamesdk.TestSupport;
import com.lenovo.gamesdk.Wait;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChargeResultProgressActivityTest {

    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The tests pass -1 for fromSdk when the screen is opened on its own and 1 where the caller
     * expects a result back.
     */
    private ChargeResultProgressActivity progress(String transId, int fromSdk) {
        Intent intent = new Intent(game, ChargeResultProgressActivity.class).putExtra("charge_amount", 1000)
                .putExtra("charge_transid", transId).putExtra("charge_from_sdk", fromSdk).putExtra("charge_channel", 27);
        return Robolectric.buildActivity(ChargeResultProgressActivity.class, intent).setup().get();
    }

    /** Waits for the countdown that follows a pending reply, lets it run out, and waits for the next query. */
    private CountDown seen;

    private void nextQuery(ChargeResultProgressActivity screen, String transId, int expected) {
        // Comparing against seen makes each call wait for a fresh countdown rather than the one
        // that has already run out.
        Wait.until(() -> screen.timer != null && screen.timer != seen);
        seen = screen.timer;
        // Advancing six seconds of main-looper time lets the countdown finish; the wait on queries
        // then confirms the follow-up request was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Wait.until(() -> queries(transId) == expected);
    }

    @Test
    public void pendingOrderIsQueriedFiveTimesThenFails() throws Exception {
        TestSupport.signIn(game);
        new PreferencesHelper(game).put("service_info", "客服 400");
        String transId = TestSupport.pendingOrder(game, 10);
        ChargeResultProgressActivity screen = progress(transId, -1);
        Wait.until(() -> queries(transId) == 1);
        // Queries two to five each follow a countdown; after the fifth, one more countdown runs
        // and no sixth query is made.
        for (int i = 2; i <= 5; i++) {
            nextQuery(screen, transId, i);
        }
        Wait.until(() -> screen.timer != seen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(5, queries(transId));
        // Once polling stops, continue is visible, auto-return is hidden, and the customer-service
        // text comes from the service_info preference written above.
        assertEquals(View.VISIBLE, view(screen, "btn_continue").getVisibility());
        assertEquals(View.GONE, view(screen, "btn_auto_return").getVisibility());
        assertEquals("客服 400", TestSupport.text(screen, "result_kefu"));
        view(screen, "btn_continue").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void arrivalStoresTheBalanceAndShowsSuccess() throws Exception {
        TestSupport.signIn(game);
        String transId = TestSupport.pendingOrder(game, 10);
        ChargeResultProgressActivity screen = progress(transId, -1);
        Wait.until(() -> queries(transId) == 1);
        TestSupport.arrive(transId);
        nextQuery(screen, transId, 2);
        // TestSupport.launch returns the started ChargeResultActivity; by this point the arrived
        // balance of 1000 is stored in UserInfoManager.
        ChargeResultActivity result = TestSupport.launch(screen, ChargeResultActivity.class);
        assertEquals(1000, UserInfoManager.getInstance().balance);
        view(result, "btn_result1").performClick();
        Intent centre = shadowOf(result).getNextStartedActivity();
        assertEquals(VBCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertTrue((centre.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // left with back before the automatic return: the centre is not opened afterwards
        org.robolectric.android.controller.ActivityController<ChargeResultActivity> left =
                Robolectric.buildActivity(ChargeResultActivity.class).setup();
        // The real five-and-a-half-second sleep gives any delayed automatic return time to run
        // before checking that nothing was started.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Thread.sleep(5500);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void arrivalForAnSdkCallerReturnsOk() throws Exception {
        TestSupport.signIn(game);
        String transId = TestSupport.pendingOrder(game, 10);
        TestSupport.arrive(transId);
        // The order arrives before the screen opens, so the first query already succeeds and the
        // screen finishes with RESULT_OK.
        ChargeResultProgressActivity screen = progress(transId, 1);
        Wait.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
