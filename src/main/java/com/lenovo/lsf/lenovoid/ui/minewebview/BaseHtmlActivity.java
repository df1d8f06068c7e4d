/*
 * Hosts a web page in a fixed layout with back, close and open-in-browser buttons, plus loading
 * and retry panels that are inflated from view stubs on first use. A subclass supplies the web
 * view through initWebViewFrameLayout, which onCreate calls after the handler exists and the
 * loading panel has been queued. Every public show or hide call only posts a message to mHandler,
 * so panel changes run later on the handler's thread in the order they were posted.
 * BaseWebViewClient drives these calls from page callbacks, and the retry panel's click clears
 * that client's error flag and reloads url.
 */
package com.lenovo.lsf.lenovoid.ui.minewebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceProxy;

public abstract class BaseHtmlActivity extends Activity implements OnClickListener {
    private String TAG = BaseHtmlActivity.class.getSimpleName();
    /**加载中*/
    private LinearLayout mLoadingView;
    private ViewStub mLoadingViewStub;
    /**重试界面还没加好，先调空的View替代*/
    private LinearLayout mEmptyView;
    private ViewStub mEmptyViewStub;
    /**
     * Holds whatever initWebViewFrameLayout returned, so it is null when the subclass had no page
     * to load, and onDestroy sets it back to null.
     */
    WebView mWebView;
    private FrameLayout mWebViewContainerFrameLayout;
    private TextView mBackView;
    private TextView mCloseView;
    /**
     * Protected so a subclass can hide the open-in-browser button and its gap, as HomeHtmlActivity
     * does for the showBrowser extra.
     */
    protected TextView mBrowserView;
    protected View mBrowserViewGap;
    /**
     * Message codes understood only by mHandler; they just need to differ from each other.
     */
    private static final int MSG_SHOW_LOADING_UI = 100;
    private static final int MSG_HIDE_LOADING_UI = 101;
    private static final int MSG_HIDE_RETRY_UI = 102;
    private static final int MSG_SHOW_RETRY_UI = 103;
    private Handler mHandler;
    /**
     * Set by the subclass; the browser button opens it and a retry click reloads it.
     */
    protected String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceProxy.getResource(this, "layout", "base_html_layout"));
        mLoadingViewStub = (ViewStub) findViewById(ResourceProxy.getResource(this, "id", "loading_view_stub"));
        mEmptyViewStub = (ViewStub) findViewById(ResourceProxy.getResource(this, "id", "gw_empty_stub"));
        mWebViewContainerFrameLayout = (FrameLayout) findViewById(ResourceProxy.getResource(this, "id", "base_html_web_view_frame_layout"));
        mBackView = (TextView) findViewById(ResourceProxy.getResource(this, "id", "base_webview_back"));
        mCloseView = (TextView) findViewById(ResourceProxy.getResource(this, "id", "base_webview_close"));
        mBrowserView = (TextView) findViewById(ResourceProxy.getResource(this, "id", "base_webview_browser"));
        mBrowserViewGap = findViewById(ResourceProxy.getResource(this, "id", "base_webview_browser_gap"));
        mBackView.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mBrowserView.setOnClickListener(this);
        // Must run before showLoadingView, which posts to mHandler and would fail on a null
        // handler.
        initHandler();
        showLoadingView();
        mWebView = initWebViewFrameLayout();
        LogUtil.d(TAG, "onCreate >> webView : " + mWebView);
        // A null result leaves the container empty, so nothing replaces the loading panel.
        if (mWebView != null) {
            mWebViewContainerFrameLayout.addView(mWebView);
        }
    }
    
    @Override
    protected void onDestroy() {
        // stopLoading and a null client stop further page callbacks from reaching this activity;
        // clearCache(false) clears only the in-memory cache, not disk files, and destroy runs
        // before super.onDestroy.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearCache(false);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
    
    private OnClickEmptyViewListener mOnClickEmptyViewListener;
    
    public void setOnClickEmptyViewListener(OnClickEmptyViewListener listener) {
        mOnClickEmptyViewListener = listener;
    }
    
    public void trackSelfEnter() {
        
    }
    
    /**
     * The back key steps back through the page history first and only falls through to the default
     * handling, which finishes the activity, when there is nothing to go back to.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Ids are resolved by resource name at runtime rather than from constants, so each one is
     * looked up and compared in turn instead of in a switch.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == ResourceProxy.getResource(this, "id", "base_webview_back")) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else if (viewId == ResourceProxy.getResource(this, "id", "base_webview_close")) {
            finish();
        } else if(viewId == ResourceProxy.getResource(this, "id", "base_webview_browser")) {
            ViaH5(this, url);
        }
    }
    
    private void ViaH5(Context context, String url) {
        // A null or empty url is ignored; otherwise any app that handles ACTION_VIEW for the
        // parsed URI is started.
        if(!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
    
    /**
     * Called from the retry panel's click with false, after the panels are switched and before url
     * is reloaded.
     */
    protected abstract void handlerEmptViewClick(boolean paramBoolean);
    /**
     * @return 根据 BaseWebView 派生自定义的WebView 然后返回
     */
    protected abstract BaseWebView initWebViewFrameLayout();
    
    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread that calls initHandler, which
        // is the thread running onCreate.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case MSG_SHOW_LOADING_UI:
                    handlerShowLoadingView();
                    break;
                case MSG_HIDE_LOADING_UI:
                    handlerHideLoadingView();
                    break;
                case MSG_HIDE_RETRY_UI:
                    handlerHideReTryView();
                    break;
                case MSG_SHOW_RETRY_UI:
                    // The client that reported the error travels in msg.obj so the retry click can
                    // later clear its error flag.
                    BaseWebViewClient webViewClient = (BaseWebViewClient) msg.obj;
                    handlerShowAllEmptyView(webViewClient);
                    break;
                default:
                    break;
                }
            }
        };
    }
    
    /**
     * The first call inflates the stub, which also makes it visible; later calls only change
     * visibility when it differs.
     */
    final void handlerShowLoadingView() {
        if (mLoadingView != null) {
            if (mLoadingView.getVisibility() != View.VISIBLE) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        } else if (mLoadingViewStub != null) {
            mLoadingView = (LinearLayout) mLoadingViewStub.inflate();
        }
    }
    
    final void handlerHideLoadingView() {
        if (mLoadingView != null) {
            if (mLoadingView.getVisibility() != View.GONE) {
                mLoadingView.setVisibility(View.GONE);
            }
        } else if (mLoadingViewStub != null) {
            mLoadingView = (LinearLayout) mLoadingViewStub.inflate();
        }
    }
    
    final void handlerHideReTryView() {
        // The retry panel is never inflated here; if it does not exist yet there is nothing to
        // hide.
        if ((mEmptyView != null) && (mEmptyView.getVisibility() != View.GONE)) {
            mEmptyView.setVisibility(View.GONE);
        }
    }
    
    /**
     * These wrappers only enqueue work, so callers on other threads, such as web view callbacks,
     * never touch views directly.
     */
    public void showLoadingView() {
        mHandler.obtainMessage(MSG_SHOW_LOADING_UI).sendToTarget();
    }
    
    public void hideLoadingView() {
        mHandler.obtainMessage(MSG_HIDE_LOADING_UI).sendToTarget();
    }
    
    public void hideReTryView() {
        mHandler.obtainMessage(MSG_HIDE_RETRY_UI).sendToTarget();
    }
    
    public void showReTryView() {
        
    }
    
    public void forceShowReTryView() {
        showLoadingView();
    }
    
    public void forceHideLoadingView() {
        hideLoadingView();
    }
    
    public void showAllEmptyView(BaseWebViewClient webviewClient) {
        // The client is attached to the message so handlerShowAllEmptyView can wire the retry
        // click back to it.
        Message msg = mHandler.obtainMessage(MSG_SHOW_RETRY_UI);
        msg.obj = webviewClient;
        msg.sendToTarget();
    }
    
    public void handlerShowAllEmptyView(final BaseWebViewClient webViewClient) {
        // Hides the loading panel first so the retry panel is not covered by it.
        if ((mLoadingView != null) && (mLoadingView.getVisibility() != View.GONE)) {
            mLoadingView.setVisibility(View.GONE);
        }
        LogUtil.d(TAG, "handlerShowAllEmptyView >> webViewclient : " + webViewClient + " ; mEmptyView : " + mEmptyView + " ; mEmptyViewStub : " + mEmptyViewStub);
        if (mEmptyView != null) {
            if (mEmptyView.getVisibility() != View.VISIBLE) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else if (mEmptyViewStub != null) {
            mEmptyView = (LinearLayout) mEmptyViewStub.inflate();
            mEmptyView.setVisibility(View.VISIBLE);
        }
        // 显示没网络
        displayNoData(mEmptyView, "NetError", -1);
        
        // The click listener is set again on every error, replacing the previous one so the click
        // always resets the latest client.
        if (mEmptyView != null) {
            mEmptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The error flag is cleared first so the page callbacks from the coming reload
                    // treat it as a fresh load; loading is then posted, the retry panel hidden at
                    // once, the subclass hook called and url reloaded.
                    webViewClient.resetReceivedError();
                    showLoadingView();
                    handlerHideReTryView();
                    handlerEmptViewClick(false);
                    mWebView.loadUrl(url);
                }
            });
        }
    }
    
    /**
     * Fills the icon, text and refresh label inside view; with a null view all three lookups are
     * skipped and nothing changes. "NetError" shows the network icon and text with refresh
     * visible, "NoData" shows the no-data ones with refresh invisible, and strId of -1 keeps the
     * status text while any other value replaces it, so displayNoData(v, "NetError", -1) shows the
     * network message.
     */
    public void displayNoData(View view, String status, int strId) {
        ImageView backgroundIV = null;
        TextView desTV = null;
        TextView refush = null;
        
        if (view != null) {
            backgroundIV = (ImageView) view.findViewById(ResourceProxy.getResource(this, "id", "gw_empty_icon"));
            desTV = (TextView) view.findViewById(ResourceProxy.getResource(this, "id", "gw_empty_des"));
            refush = (TextView) view.findViewById(ResourceProxy.getResource(this, "id", "gw_empty_refush"));
        }
        int resDrawable = -1;
        int des = -1;
        if ("NetError".equals(status)) {
            resDrawable = ResourceProxy.getResource(this, "drawable", "gw_emtpy_network");
            des = ResourceProxy.getResource(this, "string", "gw_empty_network");
            if (refush != null) {
                refush.setVisibility(View.VISIBLE);
            }
        } else if ("NoData".equals(status)) {
            resDrawable = ResourceProxy.getResource(this, "drawable", "gw_empty_no_data");
            des = ResourceProxy.getResource(this, "string", "gw_empty_no_data");
            if (refush != null) {
                refush.setVisibility(View.INVISIBLE);
            }
        }
        
        if (backgroundIV != null) {
            backgroundIV.setImageResource(resDrawable);
        }
        if (desTV != null) {
            desTV.setText(strId == -1 ? des : strId);
        }
    }
}
