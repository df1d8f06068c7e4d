/*
 * Registers each item in DownloadItemPool to get an id, then starts one download thread per item.
 * Each thread writes to the item's file in the ad image folder and reports to the listener by URL
 * and id.
 */
package com.lenovo.pop.download;

import android.content.Context;

import com.lenovo.pay.mobile.utils.HttpDownloadCallback;
import com.lenovo.pay.mobile.utils.HttpDownloadData;
import com.lenovo.pay.mobile.utils.HttpDownloadThread;
import com.lenovo.pop.advertise.AdUtils;

/**
 * Downloads ad images (GET) into the ad image folder and tells the listener how each ends.
 */
public class DownLoadManager {

	private static DownLoadManager instance;

	private Context context;
	private IDownloadListener listener;

	private DownLoadManager() {
	}

	public static synchronized DownLoadManager getInstance(Context context, IDownloadListener listener) {
		if (instance == null) {
			instance = new DownLoadManager();
		}
		// The application context is kept rather than the caller's. Each call also replaces the
		// listener used by tasks added after it.
		instance.context = context.getApplicationContext();
		instance.listener = listener;
		return instance;
	}

	public void addTask(final DownloadItem item) {
		final int id = DownloadItemPool.getInstance().putObject(item);
		// Captured now, so a later getInstance with another listener doesn't redirect this task's
		// result.
		final IDownloadListener taskListener = listener;
		HttpDownloadData data = new HttpDownloadData(context, item.url,
				AdUtils.photoFile(context, item.filename).getPath(), 1);
		data.setCallback(new HttpDownloadCallback() {
			@Override
			public void onResult(int resultCode, HttpDownloadData request) {
				// Result 0 is success, result 8 gets no callback, and any other code is reported
				// as a failure with the code in the message.
				if (resultCode == 0) {
					taskListener.onSucceed(item.url, id);
				} else if (resultCode != 8) {
					taskListener.onFailed(item.url, id, "download result " + resultCode);
				}
			}
		});
		new HttpDownloadThread(data).start();
	}
}
