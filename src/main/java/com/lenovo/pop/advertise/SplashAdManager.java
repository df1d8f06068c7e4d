/*
 * Starts ad refreshes and handles their image downloads. requestSplash keeps the application
 * context and, when the network is up, starts an AdRefreshThread, which calls downloadIfNeeded for
 * each image. This object is the download listener: onSucceed marks the matching cached item as
 * downloaded, and each callback releases the pooled DownloadItem. requestSplash must run before
 * any callback, because onSucceed reads the cache through the stored context.
 */
package com.lenovo.pop.advertise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.pop.download.DownLoadManager;
import com.lenovo.pop.download.DownloadItem;
import com.lenovo.pop.download.DownloadItemPool;
import com.lenovo.pop.download.IDownloadListener;

import java.io.File;

public class SplashAdManager implements IDownloadListener {

	/**
	 * This folder is created by the private constructor when the singleton is first built.
	 */
	public static final String SPLASH_DIR = Environment.getExternalStorageDirectory()
			+ File.separator + "lenovogamesdk" + File.separator
			+ "splash" + File.separator;
	
	private static SplashAdManager instance = null;
	private Context context;

	private SplashAdManager() {
		File file = new File(SPLASH_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * synchronized so that threads asking at the same time get one instance and SPLASH_DIR is
	 * created once.
	 */
	public static synchronized SplashAdManager getInstance() {
		if (instance == null) {
			instance = new SplashAdManager();
		}

		return instance;
	}
	
	public void requestSplash(Context context, String appId,String adId, String version, OnAuthenListener onAuthenListener) {
		// Kept for the download callbacks, which outlive the caller's screen.
		this.context = context.getApplicationContext();
		if(AdUtils.isNetworkAvailable(context)){
			new AdRefreshThread(this,context, appId, adId, version).start();
		}else{
			LogUtil.d("advsertise","网络连接失败=");
			// The listener is called only on this no-network path, with false and the message.
			if( onAuthenListener != null)
				onAuthenListener.onFinished(false,"网络连接失败");
		}
	}

	@Override
	public void onSucceed(String url,int downloadId) {
		// The pool maps the download ID back to its task, whose downloadType names the cached item
		// to mark; replaceItem then moves that item to the end of the list.
		DownloadItem task = DownloadItemPool.getInstance().fetchObject(downloadId);
		if( task != null){
			AdList local = AdCache.load(context);
			if( local != null){
				AdItem item = local.getItem(task.downloadType);
				if(item != null){
					item.setDownloaded(true);
					local.replaceItem(task.downloadType,item);
				}
				AdCache.save(context, local);
			}
		}
		
		
		// Released after the lookup above whether or not a task was found; the failure callbacks
		// release their IDs the same way.
		DownloadItemPool.getInstance().releaseObject(downloadId);
	}

	@Override
	public void onFailed(String url,int downloadId, String msg) {
		
		DownloadItemPool.getInstance().releaseObject(downloadId);
	}

	@Override
	public void onFailedOnce(String url,int downloadId, String msg) {

		DownloadItemPool.getInstance().releaseObject(downloadId);
	}
	
	public void downloadIfNeeded(Context context,DownloadItem downloadItem) {
		
		if( !isPhotoUsable(context,downloadItem.filename)){
			DownLoadManager.getInstance(context, this).addTask(downloadItem);
		}else{
			LogUtil.i("advsertise"," photo file is can use");
		}

	}
	
	/**
	 * An image counts as usable only when the file exists under external storage, in a folder
	 * named after the app's package, and BitmapFactory decodes it to a non-null bitmap; any
	 * exception gives false.
	 */
	public static boolean isPhotoUsable(Context context,String photoname) {

		boolean isCanUse = false;
		Bitmap bitmap = null;
		try {
			String filePath = Environment.getExternalStorageDirectory()
					+ File.separator + context.getPackageName() + File.separator
					+photoname;

			LogUtil.i("advsertise", "isFileCanUse----filePath = " + filePath);

			if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()){
				
				bitmap = BitmapFactory.decodeFile(filePath);
				
				if(bitmap != null){
					isCanUse = true;
				}
				return isCanUse;
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}

		return isCanUse;
	}
	
	public static boolean isFileUsable(File file) {

		boolean isCanUse = false;
		Bitmap bitmap = null;
		try {

			if(file != null && file.exists()){
				
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				 
				if(bitmap != null){
					isCanUse = true;
				}
				return isCanUse;
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}

		return isCanUse;
	}
}
