/*
 * Opens the page whose URL comes in the "key_html_content_url" intent extra, hides the browser
 * button and its gap when the "showBrowser" extra is false, and records an analytics event for the
 * URL. An empty URL makes initWebViewFrameLayout return null, so no web view is attached. A scan
 * result that comes back for SCANNIN_GREQUEST_CODE is handed to the page's inputScanCode function
 * along with the current network state.
 */
package com.lenovo.lsf.lenovoid.ui.minewebview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings.TextSize;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.lsf.lenovoid.utility.NetworkUtil;

import org.json.JSONObject;

public class HomeHtmlActivity extends BaseHtmlActivity{
    protected static final int MSG_RETURN_TOKEN = 0;
    
    private String TAG = HomeHtmlActivity.class.getSimpleName();
    
    public static final int SCANNIN_GREQUEST_CODE = 100;
    
    private HomeWebView mHomeWebView;
    
    @Override
    protected BaseWebView initWebViewFrameLayout() {
        mHomeWebView = new HomeWebView(this);
        mHomeWebView.getSettings().setTextSize(TextSize.NORMAL);
        // Read here because onCreate calls this method before any page loads, and the base class
        // uses url for the browser button and retries.
        url = getIntent().getStringExtra("key_html_content_url");
        boolean showBrowser = getIntent().getBooleanExtra("showBrowser", true);
        if(!showBrowser) {
            mBrowserView.setVisibility(View.GONE);
            mBrowserViewGap.setVisibility(View.GONE);
        }
        LogUtil.d("777", "initWebViewFrameLayout >> url : " + url);
        if (!TextUtils.isEmpty(url)) {
            mHomeWebView.loadUrl(url);
            trackerEnterWebActivity(url);
            return mHomeWebView;
        }
        
        return null;
    }
    
    
    @Override
    protected void handlerEmptViewClick(boolean paramBoolean) {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 二维码扫描的返回
        switch (requestCode) {
        case SCANNIN_GREQUEST_CODE:

            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String returnUrl = bundle.getString("result");
                // 转义扫描结果，避免其内容作为脚本执行
                String escapedUrl = JSONObject.quote(String.valueOf(returnUrl)).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
                boolean hasNetwork = NetworkUtil.hasNetwork(this);
                // The network flag is passed as a quoted string, "true" or "false", not as a
                // boolean.
                mHomeWebView.evaluateJavascript("inputScanCode(" + escapedUrl + ",\""+ hasNetwork+ "\")", null);
            }
            break;
        }
    }
    
    private void trackerEnterWebActivity(String trackerStr) {
        tracker("minewebview", trackerStr);
    }

    private void tracker(String action, String label) {
        AnalyticsTracker.getInstance().trackEvent("minewebviewcategoty", action, label, (int) System.currentTimeMillis());
    }


}
