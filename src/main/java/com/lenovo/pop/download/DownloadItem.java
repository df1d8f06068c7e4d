package com.lenovo.pop.download;

/**
 * One ad image to download: the ad type it belongs to, its URL and the file name it is saved under.
 */
public class DownloadItem {

	public String downloadType;
	public String url;
	public String filename;
}
