package com.lenovo.lsf.lenovoid.ui.minewebview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.lsf.lenovoid.utility.LogUtil;

public class BaseWebViewClient extends WebViewClient {
    private String TAG = BaseWebViewClient.class.getSimpleName();
    private BaseHtmlActivity mBaseHtmlActivity;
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
    
    public void setOnPageFinishedListener(OnPageFinishedListener paramOnPageFinishedListener) {
        mOnPageFinishedListener = paramOnPageFinishedListener;
    }
    
    // 获取外部链接的item的包名
    protected String getPackageNameFromString(String paramString) {
        // 检查传进来的string
        if (paramString != null) {
            if (paramString.length() == 0) {
                return null;
            }
        } else {
            return null;
        }
        String str1 = null;
        try {
            int index = paramString.indexOf(DOWNLOAD_PKGNAME_KEY);
            if (index != -1) {
                int startIndex = index + DOWNLOAD_PKGNAME_KEY.length();
                String pkgnamewithtail = paramString.substring(startIndex);
                LogUtil.i(TAG, "=getPackageNameFromString==pkgnamewithtail=" + pkgnamewithtail);
                // 去掉尾巴
                if (pkgnamewithtail != null && pkgnamewithtail.length() != 0) {
                    int index2 = pkgnamewithtail.indexOf("&");
                    LogUtil.i(TAG, "=getPackageNameFromString==index=" + index2);
                    if (index2 == -1) {
                        str1 = pkgnamewithtail;
                    } else {
                        str1 = pkgnamewithtail.substring(0, index2);
                    }
                    if (str1 == null || str1.length() == 0) {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return str1;
    }
    
    @Override
    public void onPageStarted(WebView webview, String url, Bitmap paramBitmap) {
        LogUtil.d(TAG, "onPageStarted >> webview : " + webview + " ; url : " + url);
        onPageStartedC(webview, url, paramBitmap);
        super.onPageStarted(webview, url, paramBitmap);
    }
    
    @Override
    public void onPageFinished(WebView webview, String paramString) {
        LogUtil.d(TAG, "onPageFinished >> webview : " + webview + " ; url : " + paramString);
        OnPageFinishedC(webview, paramString);
        super.onPageFinished(webview, paramString);
    }
    
    
    public void OnPageFinishedC(WebView paramWebView, String paramString) {
        LogUtil.d(TAG, "OnPageFinishedC >> webview : " + paramWebView + " ; paramString : " + paramString + " ; receivedError : " + receivedError);
        if (receivedError) {
            this.mBaseHtmlActivity.showAllEmptyView(this);
        } else {
            this.mBaseHtmlActivity.hideLoadingView();
            this.mBaseHtmlActivity.hideReTryView();
            if (mOnPageFinishedListener != null) {
                mOnPageFinishedListener.onPageFinished(paramWebView);
            }
            mBaseHtmlActivity.trackSelfEnter();
        }
    }
    
    public void onPageStartedC(WebView WebView, String paramString, Bitmap paramBitmap) {
        LogUtil.d(TAG, "onPageStartedC >> WebView : " + WebView + " ; paramString : " + paramString);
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
