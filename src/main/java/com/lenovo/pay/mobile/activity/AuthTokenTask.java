/*
 * Fetches a token string for the activity's userId on a background thread, using reflection to
 * call LenovoIDApi.getStData. It then posts the token to the activity's handler on the UI thread
 * as a message with what 0, which ResultHandler handles.
 */
package com.lenovo.pay.mobile.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.lsf.pay.utils.ReflectUtils;

class AuthTokenTask extends AsyncTask<Void, Void, String> {

	AuthTokenTask(PayOverLimitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... voids) {
		return fetchStToken(voids);
	}

	@Override
	protected void onPostExecute(String st) {
		sendTokenMessage(st);
	}

	protected String fetchStToken(Void[] voids) {
		Object[] args = { activity, activity.userId };
		// Reflection keeps LenovoIDApi out of the compile-time dependencies of this task; the
		// parameter types must match getStData(Context, String) exactly.
		return (String) ReflectUtils.invokeClass(
				"com.lenovo.lsf.lenovoid.LenovoIDApi",
				"getStData",
				new Class[] { Context.class, String.class }, args);
	}

	protected void sendTokenMessage(String st) {
		// An empty or null token sends no message, so nothing further happens.
		if (!TextUtils.isEmpty(st)) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = st;
			activity.handler.sendMessage(msg);
		}
	}

	final PayOverLimitActivity activity;

}
