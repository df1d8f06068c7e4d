/*
 * Tests HomeHtmlActivity, which loads the URL from the "EXTRA_BBS_URL" extra into its webView and
 * reacts to the web client's callbacks. page builds the activity with that URL plus the trade,
 * merchant order and merchant ids, and checks that the URL was loaded. The tests call the
 * WebViewClient and the "lenovoid" JavaScript interface directly through Robolectric's
 * ShadowWebView. They then read back the last loaded URL and the last evaluated JavaScript.
 */
package com.lenovo.pay.mobile.ui.minewebview;

import static com.lenovo.gamesdk.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.gamesdk.TestSupport;
import com.lenovo.gamesdk.Wait;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeHtmlActivityTest {

    private static final String URL = "http://vb.payserver.example/order_payment_web.xhtml?transID=T1&sign=abc";

    private HomeHtmlActivity page() {
        Intent intent = new Intent().putExtra("EXTRA_BBS_URL", URL).putExtra("tradeNo", "T1")
                .putExtra("merchantOrderId", "CP1").putExtra("merchantId", "20001");
        HomeHtmlActivity page = Robolectric.buildActivity(HomeHtmlActivity.class, intent).setup().get();
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
        return page;
    }

    @Test
    public void pageFinishedHidesLoadingAndAnErrorShowsTheEmptyViewThatReloads() {
        HomeHtmlActivity page = page();
        ShadowWebView web = shadowOf(page.webView);
        // The frame's first child is the loading view: visible after setup and gone once
        // onPageFinished runs.
        ViewGroup frame = (ViewGroup) view(page, "base_html_web_view_frame_layout");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
        web.getWebViewClient().onPageFinished(page.webView, URL);
        assertEquals(View.GONE, frame.getChildAt(0).getVisibility());

        // A load error with code -2 shows the empty view; the parent of gw_empty_des is the
        // container that takes the click.
        web.getWebViewClient().onReceivedError(page.webView, -2, "offline", URL);
        shadowOf(Looper.getMainLooper()).idle();
        View empty = (View) view(page, "gw_empty_des").getParent();
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Loading about:blank first means the check below sees the original URL only if clicking
        // the empty view reloaded it.
        page.webView.loadUrl("about:blank");
        empty.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URL, web.getLastLoadedUrl());
    }

    @Test
    public void weixinPayOpensWechatAndReturnsToTheChooser() {
        HomeHtmlActivity page = page();
        String pay = "weixin://wap/pay?prepayid=P1";
        // Returning true means the web view does not load the scheme URL itself. The activity
        // instead starts an ACTION_VIEW intent for it and finishes with RESULT_OK, From
        // "H5WEIXIN_RETURN" and the trade number.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, pay));
        Intent wechat = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals(Uri.parse(pay), wechat.getData());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("H5WEIXIN_RETURN", shadowOf(page).getResultIntent().getStringExtra("From"));
        assertEquals("T1", shadowOf(page).getResultIntent().getStringExtra("tradeNo"));
    }

    @Test
    public void tokenAndScanResultReachThePage() throws Exception {
        HomeHtmlActivity page = page();
        // Sign-in comes first because the token passed to the page is the ID API's st data for
        // Constants.RID.
        TestSupport.signIn(page);
        LenovoIdWebHolder bridge = (LenovoIdWebHolder) shadowOf(page.webView).getJavascriptInterface("lenovoid");
        bridge.requestLenovoIdToken();
        Wait.until(() -> shadowOf(page.webView).getLastEvaluatedJavascript() != null);
        assertEquals("onReceiveLenovoIdToken(\"" + LenovoIDApi.getStData(page, Constants.RID) + "\")",
                shadowOf(page.webView).getLastEvaluatedJavascript());

        // evaluated as given, not as a URL that the page decodes: an encoded quote and a line separator stay text
        page.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("result", "code%22\u20281"));
        assertEquals("inputScanCode(\"code%22\\u20281\",\"true\")", shadowOf(page.webView).getLastEvaluatedJavascript());
    }
}
