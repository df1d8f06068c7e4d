/*
 * Tests DisplayActivity, which shows a pushed message as an alert, an image popup or a cover
 * dialog, by starting it with message extras and reading the services it starts. show builds an
 * intent with title, texts, buttons, url and netmodes for a given show type and feedback id. click
 * presses a button on the latest AlertDialog and idles the looper. Each test checks the actions
 * and extras of the started services and that the screen finishes.
 */
package com.lenovo.lsf.push.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.lsf.push.stat.FeedBackDataImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DisplayActivityTest {

    /** Shows a message; the screen is never destroyed here, since that ends the process. */
    private static DisplayActivity show(String showType, String fbid) {
        // netmodes is passed as WIFI; the install service receives it in lower case, as the first
        // test checks.
        Intent intent = new Intent().putExtra("showtype", showType).putExtra("messagefbid", fbid)
                .putExtra("title", "新游戏").putExtra("alertdesc", "安装新游戏？").putExtra("alertpositivebutton", "安装")
                .putExtra("alertnegativebutton", "取消").putExtra("url", "http://apps.example/game.apk")
                .putExtra("netmodes", "WIFI");
        return Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idling runs the click's posted work before the started services are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertInstallsAndReportsTheClickOrCancels() {
        DisplayActivity install = show("Alert", "fb1");
        click(DialogInterface.BUTTON_POSITIVE);
        // The positive button first starts the install service with the message's url, title and
        // netmodes, then the stat service with the feedback id plus _c.
        Intent app = shadowOf(install).getNextStartedService();
        assertEquals("com.lenovo.lsf.intent.internal.APP_INSTALL", app.getAction());
        assertEquals("com.lenovo.leos.pushengine", app.getPackage());
        assertEquals("http://apps.example/game.apk", app.getStringExtra("url"));
        assertEquals("新游戏", app.getStringExtra("title"));
        assertEquals("wifi", app.getStringExtra("netmodes"));
        Intent stat = shadowOf(install).getNextStartedService();
        assertEquals("com.lenovo.leos.push.intent.SYS_NOTIFICATION_STAT", stat.getAction());
        assertEquals("fb1_c", stat.getStringExtra("messagefbid"));
        assertTrue(install.isFinishing());

        DisplayActivity cancel = show("Alert", "fb2");
        // The negative button instead starts CLEAR_NOTIF with fbid fb2_c.
        click(DialogInterface.BUTTON_NEGATIVE);
        Intent clear = shadowOf(cancel).getNextStartedService();
        assertEquals("com.lenovo.lsf.intent.internal.CLEAR_NOTIF", clear.getAction());
        assertEquals("fb2_c", clear.getStringExtra("fbid"));
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void imagePopupShowsItsPictureAndATapRunsTheMessage() throws Exception {
        // Writes an 8×8 PNG at files/push/fb3/pop_bg.png so the Image popup for fb3 has a picture
        // to show.
        File dir = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "push"), "fb3");
        dir.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(dir, "pop_bg.png"))) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        }
        DisplayActivity popup = show("Image", "fb3");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ImageView image = dialog.findViewById(popup.getResources().getIdentifier("push_popup_img", "id", popup.getPackageName()));
        assertNotNull(image.getDrawable());
        ((View) image.getParent().getParent()).performClick();
        Intent run = shadowOf(popup).getNextStartedService();
        assertEquals("com.lenovo.leos.push.intent.SYS_NOTIFICATION_RUN_CMD", run.getAction());
        assertEquals("fb3", run.getStringExtra("messagefbid"));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void coverShowsItsViewAndStepsGoThroughTheirTask() {
        show("Cover", "fb4");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The feedback id task9_step_2 yields task id task9 for the started service and step 2 in
        // the stored click feedback.
        DisplayActivity step = show("Alert", "task9_step_2");
        click(DialogInterface.BUTTON_POSITIVE);
        Intent run = shadowOf(step).getNextStartedService();
        assertEquals("task9", run.getStringExtra("taskid"));
        assertTrue(FeedBackDataImpl.getInstance(step).getFeedBackData().contains(
                "{\"feedbackId\":\"task9_step_2\",\"eventName\":\"click\",\"stepId\":2,\"success\":true}"));
    }

    @Test
    public void systemDialogsBroadcastClosesTheScreen() {
        DisplayActivity screen = show("Alert", "fb5");
        // The close-system-dialogs broadcast reaches the screen's receiver and finishes it once
        // the looper idles.
        screen.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
