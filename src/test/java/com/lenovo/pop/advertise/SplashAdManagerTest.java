/*
 * Tests the advertising code against a LocalServer. SplashAdManager.requestSplash posts to
 * /mobile_adword.xhtml, caches the returned list in AdCache and fetches its images under /adimg/.
 * AdvertiseServerApi posts signed activation statistics. PopWindowApi shows a login ad only after
 * an ad list has been cached. requestAndWait counts fetches of 2.png first, then waits for a new
 * fetch and for 2.png, 5_2.png and 1.png all to be usable, so later assertions see a finished
 * round of downloads.
 */
package com.lenovo.pop.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.lenovo.gamesdk.Wait;
import com.lenovo.gamesdk.stubs.LocalServer;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.lenovo.pop.api.PopWindowApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashAdManagerTest {

    private LocalServer server;
    private Context context;
    /**
     * One-element array written by the listener lambdas so tests can read back the "ok:info"
     * string.
     */
    private final String[] result = new String[1];

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    private int imageFetches(String name) {
        return server.received("/adimg/" + name).size();
    }

    private void requestAndWait(String version) {
        // Counting before the request means an image cached by an earlier round cannot satisfy the
        // wait; a new fetch is required.
        final int before = imageFetches("2.png");
        SplashAdManager.getInstance().requestSplash(context, "20001", "1,2,5", version, null);
        Wait.until(() -> imageFetches("2.png") > before && SplashAdManager.isPhotoUsable(context, "2.png"));
        Wait.until(() -> SplashAdManager.isPhotoUsable(context, "5_2.png") && SplashAdManager.isPhotoUsable(context, "1.png"));
    }

    @Test
    public void requestSplashCachesTheListAndDownloadsItsImages() {
        requestAndWait("1");
        AdList cached = AdCache.load(context);
        assertEquals("1", cached.getItem("2").getVersion());
        // The list requested for ids 1,2,5 holds no item "6".
        assertNull(cached.getItem("6"));
        Map<String, String> form = server.received("/mobile_adword.xhtml").get(0).form;
        assertEquals("1,2,5", form.get("adwordid"));
        // The sign is 32 characters long, the length of a hex MD5 digest.
        assertEquals(32, form.get("sign").length());

        int splashFetches = imageFetches("1.png");
        // Requesting version "3" after "1" must fetch 1.png once more, because the cached image
        // belonged to the old version.
        requestAndWait("3");
        assertEquals("3", AdCache.load(context).getItem("2").getVersion());
        assertEquals("the splash image of the new version is fetched", splashFetches + 1, imageFetches("1.png"));
    }

    @Test
    public void requestSplashWithoutNetworkTellsTheListener() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, requestSplash answers the listener before it returns, with
        // false and the network failure text, so no wait is needed.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashAdManager.getInstance().requestSplash(context, "20001", "2", "1",
                (ok, info) -> result[0] = ok + ":" + info);
        assertEquals("false:网络连接失败", result[0]);
    }

    @Test
    public void activationStatisticsPostTheirSignedPairs() {
        AdvertiseServerApi.sendActivityAuth(context, "20001", "dev-1", "20261217", "act-9", null);
        AdvertiseServerApi.sendAdwordAuth(context, "20001", "dev-1", "20261217", null);
        Wait.until(() -> server.received("/mobile_activity_auth.xhtml").size() > 0
                && server.received("/mobile_adword_auth.xhtml").size() > 0);
        Map<String, String> activity = server.received("/mobile_activity_auth.xhtml").get(0).form;
        String key = "YOUR_MOBILE_ADWORD_SIGN_KEY";
        // Each sign is MD5 of (MD5 of the name-sorted pairs joined by '&', plus the key), plus the
        // key, with both digests taken over UTF-8. The adword string below has no appid pair, even
        // though an app id is passed.
        assertEquals(ToolUtils.md5UTF8(ToolUtils.md5UTF8(
                "appAdwordId=20261217&appid=20001&authName=dev-1&vbActivityId=act-9" + key) + key),
                activity.get("sign"));
        Map<String, String> adword = server.received("/mobile_adword_auth.xhtml").get(0).form;
        key = "YOUR_ADWORD_SIGN_KEY";
        assertEquals(ToolUtils.md5UTF8(ToolUtils.md5UTF8("appAdwordId=20261217&authName=dev-1" + key) + key),
                adword.get("sign"));
    }

    @Test
    public void popWindowShowsTheLoginAdAndTellsTheListenerOnClose() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PopWindowApi.popWindowForGameSDK(game, "u1", "player", "ST-1", (ok, st) -> result[0] = ok + ":" + st, false);
        // With nothing cached, the listener gets true and the ticket passed in, and no dialog is
        // shown.
        assertEquals("no ad cached yet: told straight away", "true:ST-1", result[0]);
        assertNull(ShadowDialog.getLatestDialog());

        result[0] = null;
        requestAndWait("1");
        // Once a list is cached, the same call shows a dialog and holds back the listener until
        // the dialog is closed.
        PopWindowApi.popWindowForGameSDK(game, "u1", "player", "ST-2", (ok, st) -> result[0] = ok + ":" + st, false);
        Dialog window = ShadowDialog.getLatestDialog();
        assertNotNull(window);
        assertTrue(window.isShowing());
        assertNull(result[0]);
        Button close = null;
        // Keeps the last Button found in the dialog's view tree, which the test expects to be the
        // close button.
        for (android.view.View v : allViews(window.getWindow().getDecorView())) {
            if (v instanceof Button) {
                close = (Button) v;
            }
        }
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        // Idling runs the dismissal, which sets the listener result "true:ST-2".
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(window.isShowing());
        assertEquals("true:ST-2", result[0]);
    }

    /**
     * Lists a view and all its descendants depth-first, each parent before its children.
     */
    private static java.util.List<android.view.View> allViews(android.view.View view) {
        java.util.List<android.view.View> views = new java.util.ArrayList<>();
        views.add(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(allViews(group.getChildAt(i)));
            }
        }
        return views;
    }
}
