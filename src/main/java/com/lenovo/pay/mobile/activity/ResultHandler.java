/*
 * Runs on the thread that created it and starts real-name authentication when a message has what
 * 0, passing msg.obj as the token string. Messages with any other what are ignored.
 */
package com.lenovo.pay.mobile.activity;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	ResultHandler(PayOverLimitActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.startRealAuth(activity, (String) msg.obj);
		}
	}

	final PayOverLimitActivity activity;

}
