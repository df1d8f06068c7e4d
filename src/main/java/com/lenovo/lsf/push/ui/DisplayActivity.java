/*
 * Shows a pushed message as an alert dialog, an image popup or a cover view, chosen by the
 * launching intent's "showtype" extra. The dialog listeners call back into cancelTask,
 * startInstallFromIntent or runNotificationCommand. Each of these either hands a message id
 * containing "_step_" to StepTask or starts a push service intent, and then finishes the activity.
 * The message id read in onCreate is the state all these paths share. After showing, a receiver
 * for the system close-dialogs broadcast is registered, and onDestroy unregisters it.
 */
package com.lenovo.lsf.push.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.lsf.push.log.ActivityHelper;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.res.ResourceUtil;
import com.lenovo.lsf.push.task.StepTask;
import com.lenovo.lsf.push.util.PackageUtil;
import com.lenovo.lsf.push.util.StorageUtil;

public class DisplayActivity extends Activity {
	private String showType;
	private String messageFbid;
	private CloseDialogsReceiver closeReceiver;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		showType = intent.getStringExtra("showtype");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityHelper.init(this);

		// Must be read before showByType, because the image popup and every listener callback use
		// messageFbid.
		messageFbid = intent.getStringExtra("messagefbid");
		logMessage(this, "onCreate : showType=" + showType);
		// Set before showByType because both dialog builders are created with this.context.
		context = this;

		showByType(intent);
	}

	private void showByType(Intent intent) {
		// A missing or unknown showType shows nothing, but the close receiver below is still
		// registered.
		if ("Alert".equals(showType)) {
			showAlertDialog(intent);
		} else if ("Image".equals(showType)) {
			showImagePopup(intent);
		} else if ("Cover".equals(showType)) {
			try {
				CoverView coverView = new CoverView(this);
				coverView.show(intent);
			} catch (RuntimeException e) {
				logMessage(this, "onResume.PopupView >> " + e);
			}
		}

		// Close this activity when the system dialogs are dismissed
		IntentFilter closeFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		closeFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		closeReceiver = new CloseDialogsReceiver(this);
		registerReceiver(closeReceiver, closeFilter);
	}

	@Override
	protected void onDestroy() {
		logMessage(this, "onDestroy()");
		// Guards against a destroy that happens before showByType has assigned the receiver.
		if (closeReceiver != null)
			unregisterReceiver(closeReceiver);
		System.exit(0);
		super.onDestroy();
	}

	public void cancelTask() {
		PushLog.info(this, "DisplayActivity", "cancel task");

		// Messages belonging to a multi-step task report the cancel to the task
		if (this.messageFbid.contains("_step_")) {
			StepTask task = new StepTask();
			task.parse(this.messageFbid);
			// A null taskId after parsing means no result is reported, but the activity still
			// finishes.
			if (task.taskId != null)
				task.reportResult(this, "UserCancel", "");
		} else {
			Intent intent = PackageUtil.createServiceIntent(this,
					"com.lenovo.lsf.intent.internal.CLEAR_NOTIF");
			// The id is sent with the same "_c" suffix that sendNotificationStat appends.
			intent.putExtra("fbid", this.messageFbid + "_c");
			startService(intent);
		}
		finish();
	}

	/**
	 * Static so that callers outside this activity can post the statistics intent with only a
	 * Context.
	 */
	public static void sendNotificationStat(Context context, String msgid) {
		Intent intent = PackageUtil.createServiceIntent(context,
				"com.lenovo.leos.push.intent.SYS_NOTIFICATION_STAT");
		intent.putExtra("messagefbid", msgid + "_c");
		context.startService(intent);
	}

	/**
	 * Runs when the alert's positive button is pressed. Any RuntimeException is logged and
	 * finish() still runs, so the dialog activity never stays behind.
	 */
	final void startInstallFromIntent(Intent intent) {
		try {
			if (this.messageFbid.contains("_step_")) {
				StepTask task = new StepTask();
				task.parse(this.messageFbid);
				if (task.taskId != null)
					task.execute(this.context, "");
			} else {
				String netMode = intent.getStringExtra("netmodes");
				String url = intent.getStringExtra("url");
				String title = intent.getStringExtra("title");
				// The comparison ignores case. For example, "WIFI" gives isWifi true, while null
				// or "all" gives false.
				if ("wifi".equalsIgnoreCase(netMode))
					startAppInstall(this, title, true, this.messageFbid, url);
				else
					startAppInstall(this, title, false, this.messageFbid, url);
				sendNotificationStat(this, this.messageFbid);
			}
		} catch (RuntimeException e) {
			PushLog.error(this, "DisplayActivity", "e=" + e);
		}
		finish();
	}

	/**
	 * Runs when the image popup is clicked. It follows the same step-task split as
	 * startInstallFromIntent, but non-step messages go to the run-command service.
	 */
	void runNotificationCommand() {
		try {
			if (this.messageFbid.contains("_step_")) {
				StepTask task = new StepTask();
				task.parse(this.messageFbid);
				if (task.taskId != null)
					task.execute(this.context, "");
			} else {
				Intent intent = PackageUtil.createServiceIntent(this,
						"com.lenovo.leos.push.intent.SYS_NOTIFICATION_RUN_CMD");
				intent.putExtra("messagefbid", this.messageFbid);
				startService(intent);
				// The notification for this message id is removed once its command has been
				// dispatched.
				NotificationHelper.clear(this, this.messageFbid);
			}
		} catch (RuntimeException e) {
			PushLog.error(this, "DisplayActivity", "e=" + e);
		}
		finish();
	}

	/**
	 * Button captions, title and body all come from intent extras. The negative button and the
	 * back key both end in cancelTask, and the positive button installs.
	 */
	private void showAlertDialog(Intent intent) {
		String title = intent.getStringExtra("title");
		String negativeText = intent.getStringExtra("alertnegativebutton");
		String positiveText = intent.getStringExtra("alertpositivebutton");
		String message = intent.getStringExtra("alertdesc");
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(message);
		builder.setNegativeButton(negativeText,
				new CancelButtonListener(this));
		builder.setOnCancelListener(new CancelTaskListener(this));
		builder.setPositiveButton(positiveText, new AlertPositiveListener(this,
				intent));
		AlertDialog dialog = builder.create();
		// Touching outside does not dismiss the dialog, so only a button or back can close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showImagePopup(Intent intent) {
		RelativeLayout mainLayout = new RelativeLayout(getApplicationContext());
		String resDir = StorageUtil.getResourceDir(this, messageFbid);
		// With no resource directory the method returns before building a dialog, and the activity
		// remains open and blank.
		if (TextUtils.isEmpty(resDir)) {
			PushLog.info(this, "DisplayActivity.setupPopupView",
					"Empty resDir, return.");
			return;
		}

		// resDir is joined without a separator, so it must already end with one.
		String bgPath = resDir + "pop_bg.png";
		Bitmap bgBmp = BitmapFactory.decodeFile(bgPath);

		String pkgName = getPackageName();
		WindowManager wMgr = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wMgr.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// The height is 80% of the screen width, and the multiplication comes first to limit
		// truncation: 1080 * 8 / 10 = 864.
		int height = width * 8 / 10;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				height);
		// Layout and view ids are looked up by name for pkgName at runtime.
		int layoutId = ResourceUtil.getId(this, pkgName, "layout", "push_popup_layout");
		View view = View.inflate(this, layoutId, null);
		view.setLayoutParams(lp);
		int imgId = ResourceUtil.getId(this, pkgName, "id", "push_popup_img");
		ImageView img = (ImageView) view.findViewById(imgId);
		img.setImageBitmap(bgBmp);
		mainLayout.addView(view);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setView(mainLayout);
		// A click anywhere on the layout runs the command, and cancelling the dialog reports a
		// user cancel.
		mainLayout.setOnClickListener(new PopupImageClickListener(this, img));
		builder.setOnCancelListener(new PopupCancelListener(this));

		AlertDialog dg = builder.create();
		dg.setCanceledOnTouchOutside(false);
		dg.show();
	}

	/**
	 * Builds the install service intent. The "netmodes" extra is set only when isWifi is true, and
	 * is absent otherwise.
	 */
	public static void startAppInstall(Context context, String title,
			boolean isWifi, String messageFbid, String url) {
		Intent intent = PackageUtil.createServiceIntent(context,
				"com.lenovo.lsf.intent.internal.APP_INSTALL");
		intent.putExtra("messagefbid", messageFbid);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		if (isWifi)
			intent.putExtra("netmodes", "wifi");
		context.startService(intent);
	}

	/**
	 * Static so that listener classes can log under the "DisplayActivity" tag.
	 */
	static void logMessage(Context context, String info) {
		PushLog.info(context, "DisplayActivity", info);
	}
}
