package com.lenovo.pop.advertise;

import android.content.Context;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.pop.net.HttpHelper;
import com.lenovo.pop.net.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the signed activation pairs to the ad server.
 */
class ActivityAuthTask extends AsyncTask<String, Void, Boolean> {

	private final Context context;
	private final String method;

	ActivityAuthTask(Context context) {
		this(context, "mobile_activity_auth.xhtml");
	}

	ActivityAuthTask(Context context, String method) {
		this.context = context;
		this.method = method;
	}

	@Override
	protected Boolean doInBackground(String... pairs) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			int status = HttpHelper.request(context, HttpMethod.POST, AdvertiseServerApi.getServerAddress(context),
					method, pairs, headers).getStatusLine().getStatusCode();
			LogUtil.d("ActivityAuthTask", method + " status " + status);
			return status == 200;
		} catch (Exception e) {
			LogUtil.d("ActivityAuthTask", method + " failed " + e);
			return false;
		}
	}
}
