/*
 * Click handler for the image popup. It logs the image's measured size and then runs the message's
 * notification command, which finishes the activity.
 */
package com.lenovo.lsf.push.ui;

import android.view.View;
import android.widget.ImageView;

class PopupImageClickListener implements View.OnClickListener {
	final DisplayActivity activity;
	final ImageView imageView;

	@Override
	public void onClick(View view) {
		DisplayActivity.logMessage(activity.context, "img.width=" + this.imageView.getWidth() + 
				", img.height=" + this.imageView.getHeight());
		activity.runNotificationCommand();
	}

	PopupImageClickListener(DisplayActivity activity,
			ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}
}
