/*
 * Delivers a token or user id, posted as a String in obj, to the host's page by calling a page
 * function with it. JSONObject.quote wraps the value in double quotes and escapes it, so abc is
 * passed as "abc". Any failure, such as a wrong obj type, is only logged.
 */
package com.lenovo.pay.mobile.ui.minewebview;

import android.os.Handler;
import android.os.Message;

import com.lenovo.lsf.pay.utils.LogUtil;

import org.json.JSONObject;

/**
 * Token消息处理类
 */
class TokenMessageHandler extends Handler {

    public static final int TOKEN = 100;
    public static final int USERID = 101;

    final LenovoIdWebHolder host;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case TOKEN:
			try {
				String data = (String) msg.obj;
				host.webView.evaluateJavascript("onReceiveLenovoIdToken(" + JSONObject.quote(data) + ")", null);
			} catch (Exception e) {
				LogUtil.d("777", "return token error.", e);
			}
			break;

		case USERID:
			try {
				String userid = (String) msg.obj;
				host.webView.evaluateJavascript("onReceiveLenovoIdUserId(" + JSONObject.quote(userid) + ")", null);
			} catch (Exception e) {
				LogUtil.d("777", "return userid error.", e);
			}
			break;

		default:
			break;
		}
	}

    /**
     * Constructor
     * @param host 持有webView的对象
     */
    TokenMessageHandler(LenovoIdWebHolder host) {
        super();
        this.host = host;
    }
}
