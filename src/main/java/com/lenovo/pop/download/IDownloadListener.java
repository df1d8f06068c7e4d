package com.lenovo.pop.download;

/**
 * Told how each ad image download ends.
 */
public interface IDownloadListener {

	void onSucceed(String url, int downloadId);

	void onFailed(String url, int downloadId, String msg);

	void onFailedOnce(String url, int downloadId, String msg);
}
