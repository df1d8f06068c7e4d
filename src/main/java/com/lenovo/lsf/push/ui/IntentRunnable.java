/*
 * Dispatches a display-service intent. The "sus_simple_start" action goes straight to
 * DisplayService.runStart. Any other action runs only when the intent's "packageName" extra equals
 * invoker, and otherwise it is logged and dropped.
 */
package com.lenovo.lsf.push.ui;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.log.PushLog;

final class IntentRunnable implements Runnable {
	final Intent intent;
	final String action;
	final Context context;
	final String invoker;

	@Override
	public void run() {
		try {
			String packageName = intent.getStringExtra("packageName");
			if (action.equals("sus_simple_start")) {
				DisplayService.runStart(context, intent);
			} else if (invoker.equals(packageName)) {
				DisplayService.runAction(context, intent, action);
			} else {
				PushLog.info(context, "DisplayService", "action=" + action 
									+ ", invalid invoker=" + packageName);
			}
		} catch (RuntimeException e) {
			PushLog.error(context, "DisplayService", "runIntent : " + e);
		}
	}

	IntentRunnable(Intent intent, String action, Context context,
			String invoker) {
		this.intent = intent;
		this.action = action;
		this.context = context;
		this.invoker = invoker;
	}
}
