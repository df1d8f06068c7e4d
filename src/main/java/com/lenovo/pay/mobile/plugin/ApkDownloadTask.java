/*
 * Downloads an APK from a URL into the app's external files folder and, once the download reports
 * success, writes it into a PackageInstaller session and commits it. start builds the target file
 * and a horizontal progress dialog, then runs an HttpDownloadThread. Its callback moves the bar on
 * progress results, dismisses the dialog on any other result, installs on 0 and passes every
 * non-progress code to the caller. The install outcome comes later as a broadcast of
 * ACTION_INSTALLED, addressed to this app's own package, not through the callback.
 */
package com.lenovo.pay.mobile.plugin;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.utils.Constants;
import com.lenovo.pay.mobile.utils.HttpDownloadCallback;
import com.lenovo.pay.mobile.utils.HttpDownloadData;
import com.lenovo.pay.mobile.utils.HttpDownloadThread;
import com.lenovo.pay.mobile.utils.ResourceProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads the pay plugin's APK (GET) with a progress dialog, then hands it to the package
 * installer. The callback gets the download's result code (0 saved).
 */
public class ApkDownloadTask {

    /**
     * Action of the intent the committed install session broadcasts; the intent is limited to this
     * app's package.
     */
    static final String ACTION_INSTALLED = "com.lenovo.pay.PLUGIN_INSTALL_RESULT";

    private final Activity activity;
    private final String url;
    private final long versionCode;

    public ApkDownloadTask(Activity activity, int mode, String url, long versionCode) {
        this.activity = activity;
        this.url = url;
        this.versionCode = versionCode;
    }

    public void start(final ICallBack<Integer> callback, boolean showUi) {
        File dir = new File(activity.getExternalFilesDir(null), Constants.PLATFORMID_FOLDER);
        dir.mkdirs();
        // The version code is part of the file name, so each version downloads to its own file in
        // the same folder; for example, versionCode 42 gives pay_plugin_42.apk.
        final File apk = new File(dir, "pay_plugin_" + versionCode + ".apk");
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setMessage(activity.getText(ResourceProxy.getString(activity, "com_lenovo_pay_downloading_text")));
        progress.setCancelable(false);
        // The dialog is shown only when asked for and while the activity is alive; the callback's
        // isShowing check then dismisses only a dialog that was shown.
        if (showUi && !activity.isFinishing()) {
            progress.show();
        }
        HttpDownloadData data = new HttpDownloadData(activity, url, apk.getPath(), 1);
        data.setCallback(new HttpDownloadCallback() {
            @Override
            public void onResult(int resultCode, HttpDownloadData request) {
                // Code 8 is progress: the bar (max 100) takes the request's percentage and the
                // caller is not told.
                if (resultCode == 8) {
                    progress.setProgress(request.getDownloadProgress());
                    return;
                }
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // Only code 0 installs. install catches and logs its own exceptions, so the caller
                // still receives 0 for a saved file whose session did not commit.
                if (resultCode == 0) {
                    install(apk);
                }
                callback.onCallBack(resultCode);
            }
        });
        new HttpDownloadThread(data).start();
    }

    /** Writes the APK into a package installer session and commits it. */
    private void install(File apk) {
        try {
            PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
            int id = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            PackageInstaller.Session session = installer.openSession(id);
            // openWrite is given the file's full length up front; the copy and fsync finish inside
            // this block, so the stream is closed before commit.
            try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("plugin.apk", 0, apk.length())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                }
                session.fsync(out);
            }
            session.commit(PendingIntent.getBroadcast(activity, id, new Intent(ACTION_INSTALLED).setPackage(activity.getPackageName()),
                    PendingIntent.FLAG_IMMUTABLE).getIntentSender());
            session.close();
        } catch (Exception e) {
            LogUtil.e("ApkDownloadTask", "install failed: " + e);
        }
    }
}
