/*
 * Hosts a subclass-built web view inside a shared layout with back, close and open-in-browser
 * buttons, plus loading and error views that are inflated only when first needed. onCreate wires
 * the buttons, creates the message handler and queues a loading request, and only then asks the
 * subclass for its web view, adding it to the frame when it is non-null. Visibility changes go
 * through ActivityMessageHandler via postShowLoading and postShowEmptyView, so web-client
 * callbacks and retry clicks reach the same show and hide methods. The subclass fills the url and
 * order fields, and the web client and retry listener read them back.
 */
package com.lenovo.pay.mobile.ui.minewebview;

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
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;

public abstract class BaseHtmlActivity extends Activity implements
		View.OnClickListener {
	// log
	private String logTag = BaseHtmlActivity.class.getSimpleName();

	/** 返回 */
	private TextView backButton;
	/** 关闭 */
	private TextView closeButton;
    /** 浏览器打开 */
    protected TextView browserButton;
    /** 浏览器打开前的间隙视图 */
    protected View browserGapView;

	private FrameLayout webViewFrame;
	/**
	 * Package-visible so the retry listener can reload it. It is null when the subclass creates
	 * none and after onDestroy, which is why the key and click handlers check it.
	 */
	WebView webView;
	/** webView加载异常后显示给用户的视图 */
	private LinearLayout emptyView;
	/** 加载中布局加载器 */
	private ViewStub loadingViewStub;
	/** 加载中布局 */
	private LinearLayout loadingView;
	/** webView加载异常后显示给用户的空View */
	private ViewStub emptyViewStub;

	protected String tradeNo;
	protected String merchantOrderId;
	protected String merchantId;

	/** 要访问的url */
	protected String url;

	private Handler handler;

	/**
	 * 创建WebView，子类可在其中进行个性化的WebSettings处理。
	 * 
	 * @return WebView
	 */
	protected abstract BaseWebView createWebView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceProxy.getResource(this, "layout",
				"base_html_layout"));

		loadingViewStub = (ViewStub) findViewById(ResourceProxy.getResource(this,
				"id", "loading_view_stub"));
		emptyViewStub = (ViewStub) findViewById(ResourceProxy.getResource(this,
				"id", "gw_empty_stub"));
		// 把webView放入此容器内
		webViewFrame = (FrameLayout) findViewById(ResourceProxy.getResource(
				this, "id", "base_html_web_view_frame_layout"));

		backButton = (TextView) findViewById(ResourceProxy.getResource(this,
				"id", "base_webview_back"));
		closeButton = (TextView) findViewById(ResourceProxy.getResource(this,
				"id", "base_webview_close"));
        browserButton = (TextView) findViewById(ResourceProxy.getResource(this,
                "id", "base_webview_browser"));
        browserGapView = findViewById(ResourceProxy.getResource(this,
                "id", "base_webview_browser_gap"));

		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
        browserButton.setOnClickListener(this);

		// The handler must exist before postShowLoading uses it. The button views must be looked
		// up first because a subclass's createWebView may hide browserButton and browserGapView.
		initHandler();
		// This is queued, not run directly, so the loading view appears only after onCreate
		// returns and the looper handles the message.
		postShowLoading();
		webView = createWebView();
		LogUtil.d(logTag, "onCreate >> webView : " + webView);
		LogUtil.d("hashCode", "webwiew activity hashCode=="+hashCode());
		if (webView != null) {
			webViewFrame.addView(webView);
		}

	}

	@Override
	protected void onDestroy() {
		// Stops loading, drops the in-memory cache (false leaves disk files) and detaches the
		// client so no callbacks reach this activity during teardown. Nulling the field makes the
		// later key and click handlers treat the view as gone.
		if (webView != null) {
			webView.stopLoading();
			webView.clearCache(false);
			webView.setWebViewClient(null);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	/**
	 * Back first walks the page history, and only when there is none does the default behaviour
	 * close the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回时，webview后退
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The on-screen back button mirrors the hardware back key, while close finishes at once
		// even with history left.
		if (id == ResourceProxy.getResource(this, "id", "base_webview_back")) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else if (id == ResourceProxy
				.getResource(this, "id", "base_webview_close")) {
			finish();
        } else if (id == ResourceProxy.getResource(this, "id", "base_webview_browser")) {
            openInBrowser(this, url);
        }

	}

    /**
     * 用浏览器打开链接
     *
     * @param context Context
     * @param url     要打开的链接
     */
    private void openInBrowser(Context context, String url) {
        // A null or empty url is skipped, so no view intent is sent.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

	private void initHandler() {
		handler = new ActivityMessageHandler(this);
	}

	/**
	 * Inflates the stub on first use and only toggles visibility after that. The field check
	 * matters because a ViewStub can be inflated only once.
	 */
	final void showLoadingView() {
		if (loadingView != null) {
			if (loadingView.getVisibility() != View.VISIBLE) {
				loadingView.setVisibility(View.VISIBLE);
			}
		} else {
			if (loadingViewStub != null) {
				loadingView = (LinearLayout) loadingViewStub.inflate();
			}
		}
	}

	final void hideLoadingView() {
		if (loadingView != null) {
			if (loadingView.getVisibility() != View.GONE) {
				loadingView.setVisibility(View.GONE);
			}
		} else {
			if (loadingViewStub != null) {
				loadingView = (LinearLayout) loadingViewStub.inflate();
			}
		}
	}

	final void hideEmptyView() {
		if (emptyView != null && emptyView.getVisibility() != View.GONE) {
			emptyView.setVisibility(View.GONE);
		}
	}

	public void postShowLoading() {
		handler.obtainMessage(ActivityMessageHandler.SHOW_LOADING_VIEW)
				.sendToTarget();
	}

	/**
	 * The client rides in obj so the handler can pass it to showAllEmptyView and on to the retry
	 * listener.
	 */
	public void postShowEmptyView(BaseWebViewClient baseWebViewClient) {
		Message msg = handler
				.obtainMessage(ActivityMessageHandler.SHOW_ALL_EMPTY);
		msg.obj = baseWebViewClient;
		msg.sendToTarget();
	}

	/**
	 * Hides the loading view and shows the error view, inflating it on first need. It then fills
	 * the view with network-error content and sets a fresh retry listener bound to the failing
	 * client, replacing any earlier one.
	 */
	public void showAllEmptyView(BaseWebViewClient baseWebViewClient) {
		if (loadingView != null && loadingView.getVisibility() != View.GONE) {
			loadingView.setVisibility(View.GONE);
		}
		LogUtil.d(logTag,
				"handlerShowAllEmptyView >> webViewclient : "
						+ baseWebViewClient + " ; mEmptyView : " + emptyView
						+ " ; mEmptyViewStub : " + emptyViewStub);
		if (emptyView != null) {
			if (emptyView.getVisibility() != View.VISIBLE) {
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			if (emptyViewStub != null) {
				emptyView = (LinearLayout) emptyViewStub.inflate();
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		// A message of -1 picks the default network-error text from resources.
		setEmptyViewContent(emptyView, "NetError", -1);
		if (emptyView != null) {
			emptyView
					.setOnClickListener(new EmptyViewRetryListener(this, baseWebViewClient));
		}
	}

	/**
	 * 设置空View内容。
	 * 
	 * @param type
	 *            "NetError",没网数据；"NoData"，没有数据
	 * @param message
	 *            要显示的错误信息，-1时使用默认信息
	 */
	public void setEmptyViewContent(View view, String type, int message) {
		ImageView icon = null;
		TextView des = null;
		TextView refresh = null;
		if (view != null) {
			icon = (ImageView) view.findViewById(ResourceProxy.getResource(this, "id",
					"gw_empty_icon"));
			des = (TextView) view.findViewById(ResourceProxy.getResource(this, "id",
					"gw_empty_des"));
			refresh = (TextView) view.findViewById(ResourceProxy.getResource(this, "id",
					"gw_empty_refush"));
		}
		int iconRes = -1;
		int textRes = -1;
		// Example: type "NoData" with message -1 shows the no-data icon and string and makes the
		// retry text invisible, keeping its space. "NetError" makes the retry text visible again.
		if ("NetError".equals(type)) {
			iconRes = ResourceProxy.getResource(this, "drawable", "gw_emtpy_network");
			textRes = ResourceProxy.getResource(this, "string", "gw_empty_network");
			if (refresh != null) {
				refresh.setVisibility(View.VISIBLE);
			}
		} else if ("NoData".equals(type)) {
			iconRes = ResourceProxy.getResource(this, "drawable", "gw_empty_no_data");
			textRes = ResourceProxy.getResource(this, "string", "gw_empty_no_data");
			// 请求不到数据不需要显示重试
			if (refresh != null) {
				refresh.setVisibility(View.INVISIBLE);
			}
		}
		if (icon != null) {
			icon.setImageResource(iconRes);
		}
		if (des != null) {
			// 如果是自定义提示信息
			if (message != -1) {
				// Any message other than -1 is used as a string resource id in place of the type's
				// default text.
				des.setText(message);
			} else {
				des.setText(textRes);
			}
		}
	}

	/**
	 * 设置webview进度条的显隐
	 * 
	 * @param isVisible
	 */
	protected abstract void setProgressVisible(boolean isVisible);

	/**
	 * Read by the web client to fill the result intent after a wap pay link.
	 */
	public String getTradeNo() {
		return tradeNo;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public String getMerchantId() {
		return merchantId;
	}


}
