/*
 * Runs one form POST off the main thread and reports the outcome on the main thread. execute takes
 * alternating name and value strings, doInBackground sends them to the ad server address plus the
 * method page, and onPostExecute hands the success flag to the listener.
 */
package com.lenovo.pop.advertise;

import android.content.Context;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.pop.net.HttpHelper;
import com.lenovo.pop.net.HttpMethod;

import org.apache.http.HttpStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the signed activation pairs to the ad server, and tells the listener, if any, whether the
 * server took them.
 */
class ActivityAuthTask extends AsyncTask<String, Void, Boolean> {

	private final Context context;
	private final String method;
	private final OnAuthenListener listener;

	ActivityAuthTask(Context context, OnAuthenListener listener) {
		// Without a method the activation page is used; AdwordAuthTask passes its own page.
		this(context, "mobile_activity_auth.xhtml", listener);
	}

	ActivityAuthTask(Context context, String method, OnAuthenListener listener) {
		this.context = context;
		this.method = method;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... pairs) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			int status = HttpHelper.request(context, HttpMethod.POST, AdvertiseServerApi.getServerAddress(context),
					method, pairs, headers).getStatusLine().getStatusCode();
			LogUtil.d("ActivityAuthTask", method + " status " + status);
			// Only status 200 counts as taken; any other status, or any exception from the
			// request, gives false.
			return status == HttpStatus.SC_OK;
		} catch (Exception e) {
			LogUtil.d("ActivityAuthTask", method + " failed " + e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (listener != null) {
			// The listener gets only the flag; no ticket comes from this request, so the second
			// argument is null.
			listener.onFinished(ok, null);
		}
	}
}
