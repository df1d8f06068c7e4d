/*
 * Cancel handler for the alert dialog, so dismissing it with back also goes through
 * DisplayActivity.cancelTask.
 */
package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
	final DisplayActivity activity;

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelTask();
	}

	CancelTaskListener(DisplayActivity activity) {
		this.activity = activity;
	}
}
