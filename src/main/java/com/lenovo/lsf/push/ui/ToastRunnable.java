/*
 * Shows a toast for a push message. It parses the message's intent URI and reads the tip text and
 * duration from its extras. An empty tip falls back to a built-in message, and the duration
 * defaults to 0.
 */
package com.lenovo.lsf.push.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.lsf.push.message.PushMessage;

import java.net.URISyntaxException;

final class ToastRunnable implements Runnable {
	final PushMessage pushMessage;
	final Context context;

	@Override
	public void run() {
		try {
			// Flag 1 is Intent.URI_INTENT_SCHEME, so the string is parsed as an "intent:" URI. A
			// malformed URI is printed and no toast is shown.
			Intent intent = Intent.parseUri(pushMessage.intentUri, 1);
			String tipInfo = intent.getStringExtra("insinfo");
			String durString = intent.getStringExtra("instime");
			int duration = 0;

			if (TextUtils.isEmpty(tipInfo)) {
				tipInfo = "任务已加入零流量下载队列";
			}

			if (TextUtils.isEmpty(durString)) {
				durString = "0";
			}
			// Only a one-character value is parsed. "1" gives duration 1 (Toast.LENGTH_LONG),
			// while "10" leaves the duration at 0 (Toast.LENGTH_SHORT).
			if (!TextUtils.isEmpty(durString) && durString.length() == 1) {
				duration = Integer.valueOf(durString).intValue();
			}
			Toast.makeText(context, tipInfo, duration).show();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	ToastRunnable(PushMessage pushMessage, Context context) {
		this.pushMessage = pushMessage;
		this.context = context;
	}
}
