/*
 * Cancel handler for the image popup; backing out reports a user cancel through
 * DisplayActivity.cancelTask.
 */
package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;

class PopupCancelListener implements DialogInterface.OnCancelListener {
	final DisplayActivity activity;

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelTask();
	}

	PopupCancelListener(DisplayActivity activity) {
		this.activity = activity;
	}
}
