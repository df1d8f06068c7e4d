/*
 * Reports page loading state to the BaseHtmlActivity it was built with. onReceivedError sets
 * receivedError and asks for the retry panel; the flag stays set until resetReceivedError is
 * called from that panel's click. While it is set, a finished page shows the retry panel again,
 * and a started page hides the loading panel. A load that finishes with the flag clear hides both
 * panels, notifies the optional listener and calls trackSelfEnter. A helper also pulls a package
 * name out of a URL query parameter.
 */
package com.lenovo.lsf.lenovoid.ui.minewebview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.lsf.lenovoid.utility.LogUtil;

public class BaseWebViewClient extends WebViewClient {
    private String TAG = BaseWebViewClient.class.getSimpleName();
    private BaseHtmlActivity mBaseHtmlActivity;
    /**
     * Stays true across later page loads until resetReceivedError clears it, so every finish after
     * an error shows the retry panel.
     */
    private boolean receivedError = false;
    private OnPageFinishedListener mOnPageFinishedListener;
    private boolean mIsLoadResource = false;
    // 下载包名key，以此为标志截取报名
    private String DOWNLOAD_PKGNAME_KEY = "pkgnamefgc=";
    
    public void resetReceivedError() {
        receivedError = false;
    }
    
    public BaseWebViewClient(BaseHtmlActivity mBaseHtmlActivity) {
        this.mBaseHtmlActivity = mBaseHtmlActivity;
    }
    
    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        mOnPageFinishedListener = listener;
    }
    
    // 获取外部链接的item的包名
    protected String getPackageNameFromString(String url) {
        // 检查传进来的string
        if (url != null) {
            if (url.length() == 0) {
                return null;
            }
        } else {
            return null;
        }
        String packageName = null;
        try {
            int index = url.indexOf(DOWNLOAD_PKGNAME_KEY);
            if (index != -1) {
                int startIndex = index + DOWNLOAD_PKGNAME_KEY.length();
                String pkgnamewithtail = url.substring(startIndex);
                LogUtil.i(TAG, "=getPackageNameFromString==pkgnamewithtail=" + pkgnamewithtail);
                // 去掉尾巴
                if (pkgnamewithtail != null && pkgnamewithtail.length() != 0) {
                    int tailIndex = pkgnamewithtail.indexOf("&");
                    LogUtil.i(TAG, "=getPackageNameFromString==index=" + tailIndex);
                    if (tailIndex == -1) {
                        packageName = pkgnamewithtail;
                    } else {
                        packageName = pkgnamewithtail.substring(0, tailIndex);
                    }
                    if (packageName == null || packageName.length() == 0) {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return packageName;
    }
    
    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        LogUtil.d(TAG, "onPageStarted >> webview : " + webview + " ; url : " + url);
        // The activity is notified before the superclass runs.
        onPageStartedC(webview, url, favicon);
        super.onPageStarted(webview, url, favicon);
    }
    
    @Override
    public void onPageFinished(WebView webview, String url) {
        LogUtil.d(TAG, "onPageFinished >> webview : " + webview + " ; url : " + url);
        OnPageFinishedC(webview, url);
        super.onPageFinished(webview, url);
    }
    
    
    public void OnPageFinishedC(WebView webView, String url) {
        LogUtil.d(TAG, "OnPageFinishedC >> webview : " + webView + " ; url : " + url + " ; receivedError : " + receivedError);
        // With the error flag set, the finish of the failed load shows the retry panel instead of
        // hiding the loading one.
        if (receivedError) {
            this.mBaseHtmlActivity.showAllEmptyView(this);
        } else {
            this.mBaseHtmlActivity.hideLoadingView();
            this.mBaseHtmlActivity.hideReTryView();
            if (mOnPageFinishedListener != null) {
                mOnPageFinishedListener.onPageFinished(webView);
            }
            mBaseHtmlActivity.trackSelfEnter();
        }
    }
    
    public void onPageStartedC(WebView webView, String url, Bitmap favicon) {
        LogUtil.d(TAG, "onPageStartedC >> webView : " + webView + " ; url : " + url);
        // A start during the error state hides the loading panel so it does not sit over the retry
        // panel.
        if (receivedError) {
            mBaseHtmlActivity.forceHideLoadingView();
        }
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        receivedError = true;
        mBaseHtmlActivity.showAllEmptyView(this);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
    
    @Override
    public void onLoadResource(WebView view, String url) {
        mIsLoadResource = true;
        super.onLoadResource(view, url);
    }
    
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }
}
