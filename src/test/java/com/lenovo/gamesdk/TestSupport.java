package com.lenovo.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lenovo.gamesdk.stubs.LocalServer;
import com.lenovo.gamesdk.stubs.PayServer;
import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

/** What tests do around the SDK: start the stand-ins, sign a player in, and make a charge arrive. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server and signs the device's account in through the one-key sign-in. */
    public static String signIn(Activity activity) throws Exception {
        LocalServer.start();
        LenovoIDApi.getStDataByQuickLogin(activity, "cashier.lenovomm.com", null, true, null);
        Wait.until(() -> LenovoIDApi.getStatus(activity) == LOGIN_STATUS.ONLINE);
        shadowOf(activity).getNextStartedActivity();
        return LenovoIDApi.getUserName(activity);
    }

    /** Test-only: the pay server credits a charge order, as a paid charge would. */
    public static void arrive(String transId) {
        PayServer.Order order = PayServer.ORDERS.get(transId);
        order.status = 1;
        PayServer.BALANCES.merge(order.account, order.amount, Integer::sum);
    }

    /** Test-only: gives an account V-coins. */
    public static void credit(String account, int amount) {
        PayServer.BALANCES.merge(account, amount, Integer::sum);
    }
}
