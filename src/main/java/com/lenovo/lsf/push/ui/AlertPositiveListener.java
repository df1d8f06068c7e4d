/*
 * Dialog positive-button handler that hands the intent that launched DisplayActivity to
 * startInstallFromIntent, which starts the step task or the app install and then finishes the
 * activity.
 */
package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;
import android.content.Intent;

class AlertPositiveListener implements DialogInterface.OnClickListener {
	final DisplayActivity activity;
	final Intent intent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startInstallFromIntent(intent);
	}

	AlertPositiveListener(DisplayActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
}
