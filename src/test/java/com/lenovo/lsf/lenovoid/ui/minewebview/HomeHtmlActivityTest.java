/*
 * Tests HomeHtmlActivity, the web page screen started by Utility.startMineWebView. open() launches
 * it the way a game would and checks the URL it loads. The tests then drive the WebViewClient
 * callbacks by hand, click the toolbar buttons and call the "lenovoid" JavaScript bridge, reading
 * the script the page evaluates back from the ShadowWebView.
 */
package com.lenovo.lsf.lenovoid.ui.minewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.lenovo.gamesdk.TestSupport;
import com.lenovo.gamesdk.Wait;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeHtmlActivityTest {

    private static final String URL = "http://games.example/mine.html";

    /**
     * Starts the screen from a plain activity, checks that the intent names HomeHtmlActivity,
     * builds the screen from that same intent and checks that its web view loaded URL. Every test
     * starts here.
     */
    private HomeHtmlActivity open() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Utility.startMineWebView(game, URL);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(HomeHtmlActivity.class.getName(), started.getComponent().getClassName());
        HomeHtmlActivity page = Robolectric.buildActivity(HomeHtmlActivity.class, started).setup().get();
        assertEquals(URL, shadowOf(page.mWebView).getLastLoadedUrl());
        return page;
    }

    /**
     * Looks a view up by its resource name, because its id is only resolved at run time through
     * getIdentifier.
     */
    private static View view(Activity page, String id) {
        return page.findViewById(page.getResources().getIdentifier(id, "id", page.getPackageName()));
    }

    @Test
    public void pageLoadsAndItsButtonsAct() {
        HomeHtmlActivity page = open();
        View frame = view(page, "base_html_web_view_frame_layout");
        ShadowWebView web = shadowOf(page.mWebView);
        // Robolectric's web view loads nothing, so the test calls onPageFinished itself. Idling
        // the looper lets the posted UI change land, after which the frame's first child is
        // hidden.
        web.getWebViewClient().onPageFinished(page.mWebView, URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ((android.view.ViewGroup) frame).getChildAt(0).getVisibility());

        // The browser button sends ACTION_VIEW with the page URL, and the back button finishes the
        // screen.
        view(page, "base_webview_browser").performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(URL), browser.getData());
        view(page, "base_webview_back").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadErrorShowsTheEmptyViewAndATapReloads() {
        HomeHtmlActivity page = open();
        WebView webView = page.mWebView;
        // A load error shows the network-failure text in gw_empty_des and makes its parent view
        // visible.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", URL);
        shadowOf(Looper.getMainLooper()).idle();
        View empty = view(page, "gw_empty_des");
        assertEquals("网络连接失败，请检查网络", ((android.widget.TextView) empty).getText().toString());
        View emptyView = (View) empty.getParent();
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        // Loading about:blank first makes the last loaded URL differ, so the final check proves
        // that the tap loaded URL again.
        webView.loadUrl("about:blank");
        emptyView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void bridgeAnswersTheTicketAndTheScanResult() throws Exception {
        HomeHtmlActivity page = open();
        // waits for the whole sign-in, not just its account name, before the bridge asks for a ticket
        TestSupport.signIn(page);
        // The bridge is registered on the web view under the name "lenovoid".
        HomeJsInterface bridge = (HomeJsInterface) shadowOf(page.mWebView).getJavascriptInterface("lenovoid");
        // The ticket is answered later, so the test waits for any evaluated script. It then
        // compares that script with the ticket fetched for the realm "games.example".
        bridge.requestLenovoIdToken();
        Wait.until(() -> shadowOf(page.mWebView).getLastEvaluatedJavascript() != null);
        String st = LenovoIDApi.getStData(page, "games.example", true);
        assertEquals("onReceiveLenovoIdToken(\"" + st + "\")", shadowOf(page.mWebView).getLastEvaluatedJavascript());
        bridge.requestLenovoIdUserId();
        // The script is already non-null from the ticket answer, so the wait checks the prefix of
        // the user id reply instead.
        Wait.until(() -> shadowOf(page.mWebView).getLastEvaluatedJavascript().startsWith("onReceiveLenovoIdUserId"));
        assertEquals("onReceiveLenovoIdUserId(\"" + LenovoIDApi.getUserId(page, st, "games.example").getUserId()
                + "\")", shadowOf(page.mWebView).getLastEvaluatedJavascript());
        // The user name is returned directly from the bridge call rather than through evaluated
        // script.
        assertEquals(LenovoIDApi.getUserName(page), bridge.getLenovoIdUserName());

        // evaluated as given, not as a URL that the page decodes: an encoded quote and a line break stay text
        page.onActivityResult(HomeHtmlActivity.SCANNIN_GREQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("result", "code\"1%22\n2"));
        // The quote is escaped as \" and the line break as \n inside the string literal, %22 is
        // left as it is, and "true" is passed as the second argument.
        assertEquals("inputScanCode(\"code\\\"1%22\\n2\",\"true\")", shadowOf(page.mWebView).getLastEvaluatedJavascript());
    }
}
