/*
 * Completes a notification whose icon is downloaded. On completion, a non-null result means the
 * downloaded file at imagePath is decoded and placed into the RemoteViews icon slot. The
 * notification is then posted under notifyId in every case. The owner is used only for its context
 * when logging.
 */
package com.lenovo.lsf.push.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.task.DownloadCallback;

class IconDownloadCallback implements DownloadCallback {
	final DisplayManager owner;
	final String imagePath;
	final RemoteViews remoteViews;
	final NotificationManager notificationManager;
	final int notifyId;
	final Notification notification;

	@Override
	public void onComplete(Object obj) {
		// A non-null result means the icon file was downloaded
		if (obj != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			remoteViews.setImageViewBitmap(android.R.id.icon, bitmap);
		}
		PushLog.info(this.owner.context, "DisplayManager.changeIcon",
				"Show download icon=" + obj);
		// Posting also happens when the download failed, so the notification still appears, just
		// without the downloaded bitmap.
		notificationManager.notify(notifyId, notification);
	}

	IconDownloadCallback(DisplayManager owner, String imagePath,
			RemoteViews remoteViews, NotificationManager notifyMgr,
			int notifyId, Notification notification) {
		this.owner = owner;
		this.imagePath = imagePath;
		this.remoteViews = remoteViews;
		this.notificationManager = notifyMgr;
		this.notifyId = notifyId;
		this.notification = notification;
	}
}
