package com.lenovo.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lenovo.gamesdk.stubs.LocalServer;
import com.lenovo.gamesdk.stubs.PayServer;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

import java.util.List;

/** What tests do around the SDK: start the stand-ins, sign a player in, and make a charge arrive. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server and signs the device's account in, with no V-coins nor orders, through the one-key sign-in. */
    public static String signIn(Activity activity) throws Exception {
        LocalServer.start();
        LenovoIDApi.getStDataByQuickLogin(activity, "cashier.lenovomm.com", null, true, null);
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity();
        String account = LenovoIDApi.getUserName(activity);
        PayServer.BALANCES.remove(account);
        synchronized (PayServer.ORDERS) {
            PayServer.ORDERS.values().removeIf(order -> order.account.equals(account));
        }
        return account;
    }

    /** Starts the activity the SDK asked for, as Android would. */
    public static <T extends Activity> T launch(Activity from, Class<T> type) {
        return org.robolectric.Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Waits until the SDK asks for an activity of the given type, and takes its intent. */
    public static android.content.Intent started(Activity from, Class<?> type) {
        return started(from, component -> type.getName().equals(component.getClassName()));
    }

    /** Waits until the SDK asks for an activity whose component matches, another app's among them, and takes its intent. */
    public static android.content.Intent started(Activity from, java.util.function.Predicate<android.content.ComponentName> component) {
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent() != null
                && component.test(shadowOf(from).peekNextStartedActivity().getComponent()));
        return shadowOf(from).getNextStartedActivity();
    }

    /** The latest message dialog once it shows (progress dialogs aside), letting delayed work run. */
    public static android.app.AlertDialog shownDialog() {
        Wait.advancing(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The text of a view looked up by its resource name. */
    public static String text(Activity screen, String id) {
        return ((android.widget.TextView) view(screen, id)).getText().toString();
    }

    public static android.view.View view(Activity screen, String id) {
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    /** A pending charge order of the signed-in account, placed through the TeQuan order call. */
    public static String pendingOrder(Activity activity, double yuan) throws Exception {
        String st = LenovoIDApi.getStData(activity, com.lenovo.pay.mobile.utils.Constants.RID);
        String reply = com.lenovo.lsf.pay.net.ServiceManager.getInstance().getPayOrder(activity, 27, "20001", yuan,
                "M" + System.nanoTime(), "V币", "", st);
        return new org.json.JSONObject(reply).getString("transID");
    }

    /** How many times the pay server was asked about an order. */
    public static int queries(String transId) {
        int count = 0;
        List<LocalServer.Request> received;
        try {
            received = LocalServer.start().received("/mobile_query_order.xhtml");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        for (LocalServer.Request request : received) {
            if (request.body.contains(transId)) {
                count++;
            }
        }
        return count;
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
