/*
 * Reloads the activity's url when the error view is tapped. It first clears the client's failure
 * flag so the coming page finish can hide the loading view.
 */
package com.lenovo.pay.mobile.ui.minewebview;

import android.view.View;

/**
 * 空view重试监听器
 */
class EmptyViewRetryListener implements View.OnClickListener {

    final BaseHtmlActivity activity;

    final BaseWebViewClient client;

    EmptyViewRetryListener(BaseHtmlActivity activity,
                           BaseWebViewClient client) {
        super();
        this.activity = activity;
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        client.clearLoadFailed();
        // This is queued, so the loading view appears after this click returns.
        activity.postShowLoading();
        activity.hideEmptyView();
        // 手动设置加载进度的显隐
        activity.setProgressVisible(false);
        activity.webView.loadUrl(activity.url);
    }

}
