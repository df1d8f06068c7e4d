/*
 * Drives DisplayService directly through onStartCommand, with the intent action picking the
 * behaviour: "sus_simple_start" launches the app's launcher activity, "sus_toast" shows a toast
 * only when the packageName extra is this app's, and "sus_notification" posts a notification after
 * trying to fetch its icon. Every intent goes through send, which stamps the same "messagefbid" of
 * "fb7", so the stored icon and the notification to clear are both keyed by that id. Results are
 * polled with Wait.until rather than checked right after each call.
 */
package com.lenovo.lsf.push.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.lenovo.gamesdk.Wait;
import com.lenovo.gamesdk.stubs.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisplayServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built and created through Robolectric when the test instance is made, so onCreate has run
     * before any onStartCommand call.
     */
    private final DisplayService service = Robolectric.buildService(DisplayService.class).create().get();

    private void send(Intent intent) {
        // Flags 0 and start id 1 go with every call. The fixed "fb7" id is what the icon path
        // push/fb7/icon.png and NotificationHelper.clear(app, "fb7") rely on later.
        service.onStartCommand(intent.putExtra("messagefbid", "fb7"), 0, 1);
    }

    @Test
    public void simpleStartOpensTheAppAndOtherActionsNeedTheirInvoker() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app.getPackageName();
        launcher.activityInfo.name = "com.lenovo.example.GameActivity";
        // Registers a MAIN/LAUNCHER activity for this package; without it Robolectric's package
        // manager has nothing to resolve and no activity start would be recorded.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), launcher);
        send(new Intent("sus_simple_start"));
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.lenovo.example.GameActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The toast for another package must be ignored: the count asserted below is 1, so only
        // the second intent's text was shown.
        send(new Intent("sus_toast").putExtra("packageName", "com.other.app").putExtra("insinfo", "不该显示"));
        send(new Intent("sus_toast").putExtra("packageName", app.getPackageName()).putExtra("insinfo", "已加入下载队列"));
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void toastWithoutTextShowsTheDefault() {
        send(new Intent("sus_toast").putExtra("packageName", app.getPackageName()));
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // No "insinfo" extra was given, so the text checked here is the service's fallback.
        assertEquals("任务已加入零流量下载队列", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationIsPostedAfterItsIconDownloadEvenWhenItFails() throws Exception {
        // The local server serves the first icon URL. The second path is not expected to be
        // served, yet a notification must still appear.
        LocalServer server = LocalServer.start();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        send(new Intent("sus_notification").putExtra("packageName", app.getPackageName()).putExtra("title", "活动")
                .putExtra("iconurl", "http://vb.example/adimg/2.png"));
        Wait.until(() -> shadowOf(manager).size() == 1);
        assertTrue(server.received("/adimg/2.png").size() > 0);
        // The fetched icon is stored under the files directory in a folder named after the message
        // id.
        assertTrue(new java.io.File(app.getFilesDir(), "push/fb7/icon.png").exists());

        // Clearing by the same id removes the notification, so the size check after the second
        // send starts again from zero.
        NotificationHelper.clear(app, "fb7");
        assertEquals(0, shadowOf(manager).size());
        send(new Intent("sus_notification").putExtra("packageName", app.getPackageName()).putExtra("title", "活动")
                .putExtra("iconurl", "http://vb.example/missing/icon.png"));
        Wait.until(() -> shadowOf(manager).size() == 1);
    }
}
