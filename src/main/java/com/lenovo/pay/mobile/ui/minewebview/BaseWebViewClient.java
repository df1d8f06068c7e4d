/*
 * Watches a web view's page lifecycle for the activity. It intercepts a wap pay link and a notify
 * link, hides the loading and error views when a page finishes cleanly, and posts the error view
 * when loading fails. The loadFailed flag ties these together: onReceivedError sets it,
 * onPageFinished skips hiding while it is set, and the retry listener clears it through
 * clearLoadFailed before reloading.
 */
package com.lenovo.pay.mobile.ui.minewebview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pop.utility.ToastUtils;

/**
 * 网页基础webview客户端
 */
public class BaseWebViewClient extends WebViewClient {
	/** 日志设置参数 */
	private String logTag=BaseWebViewClient.class.getSimpleName();

	/** 页面请求失败标志位 */
	private boolean loadFailed = false;
    /** 关联的 Activity */
    private BaseHtmlActivity activity;
    /** 是否已加载过资源 */
    private boolean resourceLoaded = false;


    public BaseWebViewClient(BaseHtmlActivity activity) {
        this.activity = activity;
    }

    /**
     * 清除加载失败标志
     */
    public void clearLoadFailed() {
        // Must run before a reload; otherwise the next successful onPageFinished would leave the
        // loading and error views as they are.
        loadFailed = false;
    }

    private String marker="pkgnamefgc=";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d(logTag, "shouldOverrideUrlLoading >> webview :  ; url : " + url);
        LogUtil.d("hashCode", "webwiew client hashCode=="+activity.hashCode());

        // A wap pay link is handed to an outside app through ACTION_VIEW. The activity then
        // returns RESULT_OK carrying the three order ids and closes, and returning true keeps the
        // web view from loading the link itself.
        boolean isWeixinPayLink=url.startsWith("weixin://wap/pay?");
        LogUtil.d(logTag,"shouldOverrideUrlLoading >> isWeixinPayLink : " + isWeixinPayLink);
        if (isWeixinPayLink){
            try {
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                Intent intentback = new Intent();
                intentback.putExtra("From", "H5WEIXIN_RETURN");
                intentback.putExtra("merchantId", activity.getMerchantId());
                intentback.putExtra("merchantOrderId", activity.getMerchantOrderId());
                intentback.putExtra("tradeNo", activity.getTradeNo());

                activity.setResult(Activity.RESULT_OK, intentback);
                activity.finish();
                return true;
            } catch (Exception e) {
                // No app takes the pay link: tell the user, and keep the page from loading it itself.
                ToastUtils.makeText(activity, ResourceProxy.getString(activity, "com_lenovo_pay_failed_again"), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        // The notify link is swallowed by returning true, so the web view never requests it.
        boolean isNotifyLink=url.startsWith("http://h5weixin/notifyurl");
        LogUtil.d(logTag,"shouldOverrideUrlLoading >> isNotifyLink : " + isNotifyLink);
        if (isNotifyLink){
            try {
                android.os.Process.myPid();
                LogUtil.i(logTag,"=setResult===");
                return true;
            } catch (Exception e) {
                LogUtil.i(logTag,"=setResult==e="+e.toString());
            }
        }

        // Other urls fall to the default, which returns false and lets the web view load them
        // itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.d(logTag, "onPageStarted >> webview :  ; url : " + url);
    }

	@Override
	public void onPageFinished(WebView view, String url) {
        LogUtil.d(logTag, "onPageFinished >> webview :  ; url : " + url);
        // A failed load still reaches onPageFinished, so the flag keeps the error view up instead
        // of hiding it along with the loading view.
        if (!loadFailed) {
            activity.hideLoadingView();
            activity.hideEmptyView();
        }
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
	}

	// 手动处理网络错误
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// Set before posting, so a page finish that follows this error leaves the error view
		// shown. The view change itself is queued through the activity's handler.
		loadFailed = true;
		// 显示空view
        activity.postShowEmptyView(this);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

    @Override
    public void onLoadResource(WebView view, String url) {
        resourceLoaded=true;
        super.onLoadResource(view, url);
    }


}
