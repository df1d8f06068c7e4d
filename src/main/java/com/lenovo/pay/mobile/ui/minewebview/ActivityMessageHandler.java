/*
 * Turns queued message codes into changes to the owning activity's loading and empty views, so
 * that web-client callbacks can request them by posting instead of touching the views directly.
 * Each code maps to one activity method, and unknown codes are ignored.
 */
package com.lenovo.pay.mobile.ui.minewebview;

import android.os.Handler;
import android.os.Message;

/**
 * Activity消息处理类
 */
class ActivityMessageHandler extends Handler {

    /** 显示Loading */
    public static final int SHOW_LOADING_VIEW = 100;

    /** 关闭Loading */
    public static final int HIDE_LOADING_VIEW = 101;

    /** 隐藏空异常处理页面 */
    public static final int HIDE_EMPTY_VIEW = 102;

    /** 展示异常空view(网络异常) */
    public static final int SHOW_ALL_EMPTY = 103;

    final BaseHtmlActivity activity;


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case SHOW_LOADING_VIEW:
				// 显示loading图片
                activity.showLoadingView();
				break;

			case HIDE_LOADING_VIEW:
				// 隐藏loading图片
                activity.hideLoadingView();
				break;

			case HIDE_EMPTY_VIEW:
				// 隐藏空view
                activity.hideEmptyView();
				break;

			case SHOW_ALL_EMPTY:
				// 显示空view
				BaseWebViewClient baseWebViewClient = (BaseWebViewClient) msg.obj;
				activity.showAllEmptyView(baseWebViewClient);
				break;

            default:
                break;
		}
	}

    /**
     * Constructor
     * 
     * @param activity
     *            HtmlActivity
     */
    ActivityMessageHandler(BaseHtmlActivity activity) {
        // The no-argument Handler constructor binds to the looper of the thread that builds it, so
        // messages are handled on that thread.
        super();
        this.activity = activity;
    }
}
