/*
 * Builds the concrete web view from intent extras and loads the url when one is given. It also
 * feeds scan results back into the page as a script call.
 */
package com.lenovo.pay.mobile.ui.minewebview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.lenovo.lsf.pay.utils.LogUtil;

public class HomeHtmlActivity extends BaseHtmlActivity {
	private String logTag=HomeHtmlActivity.class.getSimpleName();

    private HomeWebView homeWebView;

    @Override
    protected BaseWebView createWebView() {
        homeWebView=new HomeWebView(this);
        homeWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        url = getIntent().getStringExtra("EXTRA_BBS_URL");
        tradeNo= getIntent().getStringExtra("tradeNo");
        merchantOrderId= getIntent().getStringExtra("merchantOrderId");
        merchantId= getIntent().getStringExtra("merchantId");
        LogUtil.d("hashCode", "webwiew HomeHtmlActivity activity hashCode=="+hashCode());

        // showBrowser defaults to true; passing false hides the browser button and its gap view.
        if (!getIntent().getBooleanExtra("showBrowser", true)) {
            browserButton.setVisibility(View.GONE);
            browserGapView.setVisibility(View.GONE);
        }

		LogUtil.d("777", "initWebViewFrameLayout >> url : " + url);
		if (!TextUtils.isEmpty(url)) {
            homeWebView.loadUrl(url);
            trackPage(url);
            return homeWebView;
        }
        // With no url, null is returned and the base activity adds no web view to the frame.
        return null;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==100&&resultCode==RESULT_OK){
			Bundle bundle=data.getExtras();
			String scanResult=bundle.getString("result");
			// 转义扫码内容，防止其注入脚本
			if (scanResult != null) {
				// Backslashes are doubled first so the escapes added after them are not doubled
				// again. Quotes, CR, LF, U+2028 and U+2029 are then escaped because each would end
				// a JavaScript string literal. Example: the scan text a"b becomes a\"b, giving the
				// call inputScanCode("a\"b","true").
				scanResult = scanResult.replace("\\", "\\\\").replace("\"", "\\\"")
						.replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
			}
			// The second argument is the text true inside quotes, because the boolean is
			// concatenated into the string.
			homeWebView.evaluateJavascript("inputScanCode(\""+scanResult+"\",\""+true+"\")", null);
		}
	}

	private void trackPage(String url) {
		trackEvent("minewebview", url);
	}
	private void trackEvent(String category, String label) {
	}

	@Override
	protected void setProgressVisible(boolean isVisible) {
		
	}

}
