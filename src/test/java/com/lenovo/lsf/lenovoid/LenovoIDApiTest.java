package com.lenovo.lsf.lenovoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.gamesdk.Wait;
import com.lenovo.gamesdk.stubs.LocalServer;
import com.lenovo.lsf.lenovoid.ui.KeyLoginActivity;
import com.lenovo.lsf.lenovoid.utility.Utility;
import com.lenovo.pop.advertise.SplashAdManager;
import com.lenovo.pop.user.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LenovoIDApiTest {

    private static final String RID = "cashier.lenovomm.com";
    /**
     * A single slot, written by the sign-in listener as "ok:ticket"; null means nothing has been
     * reported yet.
     */
    private final String[] result = new String[1];
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    private KeyLoginActivity signIn() {
        LenovoIDApi.getStDataByQuickLogin(game, RID, (ok, st) -> result[0] = ok + ":" + st, true, null);
        // The intent appears only after the SDK's own work has run, so the test polls for it.
        Wait.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent welcome = shadowOf(game).getNextStartedActivity();
        assertEquals(KeyLoginActivity.class.getName(), welcome.getComponent().getClassName());
        return Robolectric.buildActivity(KeyLoginActivity.class, welcome).setup().get();
    }

    private static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())))
                .getText().toString();
    }

    @Test
    public void quickSignInShowsWelcomeThenThePopWindowAndGivesTheTicket() throws Exception {
        LocalServer.start();
        // Downloading the login ad image first gives the pop window an ad to show later.
        SplashAdManager.getInstance().requestSplash(game, "20001", "2", "1", null);
        Wait.until(() -> SplashAdManager.isPhotoUsable(game, "2.png"));
        assertEquals(LOGIN_STATUS.OFFLINE, LenovoIDApi.getStatus(game));
        // Before sign-in there is no ticket for this realm.
        assertNull(LenovoIDApi.getStData(game, RID, true));

        KeyLoginActivity welcome = signIn();
        String name = LenovoIDApi.getUserName(game);
        assertEquals(name, text(welcome, "keylogin_name"));
        assertEquals("欢迎您，", text(welcome, "keylogin_toast_logined"));
        assertEquals(LOGIN_STATUS.ONLINE, LenovoIDApi.getStatus(game));

        // Three seconds of looper time covers the welcome screen's delay before it closes and the
        // pop window opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(welcome.isFinishing());
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        // The ticket is held back while the ad window is up and is given only when it is
        // dismissed.
        assertNull(result[0]);
        window.dismiss();
        Wait.until(() -> result[0] != null);

        String st = result[0].substring("true:".length());
        assertTrue(result[0], st.startsWith("ST-"));
        assertEquals(st, LenovoIDApi.getStData(game, RID));
        String userId = LenovoIDApi.getUserId(game, st, RID).getUserId();
        assertFalse(userId.isEmpty());
        assertEquals(userId, UserInfoManager.getInstance().getUserID());
        // A ticket for another realm differs from the cashier one yet names the same user.
        String gameSt = LenovoIDApi.getStData(game, "games.example", true);
        assertNotEquals(st, gameSt);
        assertEquals(userId, LenovoIDApi.getUserId(game, gameSt, "games.example").getUserId());
    }

    @Test
    public void welcomeInAnAppClosesAfterTheDelay() {
        // The type is reset in finally so that later tests run as a game again.
        Utility.setType(Utility.TYPE_APP);
        try {
            KeyLoginActivity welcome = signIn();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(welcome.isFinishing());
        } finally {
            Utility.setType(Utility.TYPE_GAME);
        }
    }

    @Test
    public void switchAccountSignsOutAndSignsInAgain() {
        KeyLoginActivity first = signIn();
        String st = LenovoIDApi.getStData(game, RID, true);
        assertNotNull(st);
        // The account_manager button finishes the welcome screen and leads to a second one.
        first.findViewById(first.getResources().getIdentifier("account_manager", "id", first.getPackageName()))
                .performClick();
        assertTrue(first.isFinishing());

        Wait.until(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent again = shadowOf(first).getNextStartedActivity();
        KeyLoginActivity second = Robolectric.buildActivity(KeyLoginActivity.class, again).setup().get();
        // The second screen uses a different greeting from the first sign-in.
        assertEquals("欢迎回来，", text(second, "keylogin_toast_logined"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Wait.until(() -> result[0] != null);
        assertEquals(LOGIN_STATUS.ONLINE, LenovoIDApi.getStatus(game));
        // The reported ticket must differ from the first one, which shows the account was signed
        // out in between.
        assertNotEquals("signed out: the old ticket was dropped", "true:" + st, result[0]);
    }
}
