package com.lenovo.lsf.lenovoid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LenovoSMSReceiverTest {

    /**
     * One-slot holder written by the callback; it stays null when no code is handed on.
     */
    private final String[] code = new String[1];

    private void receive(String... bodies) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoboCursor inbox = new RoboCursor();
        inbox.setColumnNames(Arrays.asList("_id", "address", "person", "body", "date", "type"));
        Object[][] rows = new Object[bodies.length][];
        for (int i = 0; i < bodies.length; i++) {
            // Every row has the same sender and type 1. The dates fall by row (1000, 999, …), so
            // the first body is the newest.
            rows[i] = new Object[] {i, "10690", null, bodies[i], 1000L - i, 1};
        }
        inbox.setResults(rows);
        shadowOf(activity.getContentResolver()).setCursor(Uri.parse("content://sms/"), inbox);
        // The receiver is not kept. The change notification below reaches it only because building
        // it is enough to start it listening.
        new LenovoSMSReceiver(activity, verifyCode -> code[0] = verifyCode);
        activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        // Idling for 1000 ms also runs work that was posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void codeOfTheFirstMatchingUnreadSmsIsHandedOn() {
        // The newest message carries no code, so the code comes from the second row, the one with
        // the bracketed app name.
        receive("您的快递已到", "【联想账号】验证码 482913");
        assertEquals("482913", code[0]);
    }

    @Test
    public void smsWithoutTheAppNameGivesNothing() {
        // Six digits alone, without the bracketed app name, produce no callback.
        receive("验证码 482913");
        assertNull(code[0]);
    }
}
