/*
 * Negative-button handler for the alert dialog; the press is treated as a user cancel through
 * DisplayActivity.cancelTask.
 */
package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {
	final DisplayActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelTask();
	}

	CancelButtonListener(DisplayActivity activity) {
		this.activity = activity;
	}
}
