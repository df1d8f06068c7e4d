/*
 * Routes a payment request, passed in the "input_param" extra, either to the local
 * PayManagerActivity screen or to a separately installed plugin app, and hands the outcome back to
 * the static listener on LenovoPayApi. onCreate picks the route from the "charge_pkg" extra. For
 * the plugin route it loads update info from ConfigManager's cache, or fetches it first, into the
 * version and URL fields, then calls handlePluginCharge. That method either launches the plugin or
 * shows a download prompt. The prompt may ask for storage permission, and the download then
 * continues in onRequestPermissionsResult. Every pay screen is started with request code 110,
 * which onActivityResult answers by reporting and finishing.
 */
package com.lenovo.pay.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.Utility;
import com.lenovo.pay.analytics.Analytics;
import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.plugin.ApkDownloadTask;
import com.lenovo.pay.mobile.plugin.PluginConfig;
import com.lenovo.pay.mobile.ui.AlertDialogBuilder;
import com.lenovo.pay.mobile.ui.PayAlertDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.ConfigManager;
import com.lenovo.pay.service.ServiceTask;
import com.lenovo.pay.service.message.request.PluginInfoRequest;
import com.lenovo.pay.service.message.response.ApkUpdateInfoResponse;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pop.utility.ToastUtils;

/**
 * The lint suppression covers checkSelfPermission and requestPermissions, which are only reached
 * after the run-time check that both device and target SDK are M or later.
 */
@SuppressLint("NewApi")
public class TransationPayManagerAcivity extends Activity {
    private static final String TAG = "PayManagerActivity";

    /**
     * Key events and the destroy call are offered to this proxy first; the null checks below make
     * those forwards optional.
     */
    private PayProxy m_IPayManager = new PayProxy();

    /**
     * These hold a copy of an ApkUpdateInfoResponse and must be filled before handlePluginCharge
     * runs. updateVersionCode and bForcedUpdate drive the plugin decision; updateDownloadUrl and
     * updateVersionCode feed every ApkDownloadTask, including the one started later from
     * onRequestPermissionsResult.
     */
    long baseVersionCode;
    long updateVersionCode;
    String updateDownloadUrl;
    boolean bForcedUpdate;

    /**
     * Alias of this, set at the top of onCreate, so anonymous listeners and tasks can pass the
     * activity as their Context.
     */
    TransationPayManagerAcivity activity;

    /**
     * Must be the same code in requestPermissions and onRequestPermissionsResult, or a grant would
     * never start the download.
     */
    int CODE_FOR_WRITE_PERMISSION = 120;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // input_param is passed on untouched to whichever screen takes the payment; charge_pkg
        // only selects the route.
        String inputParam = getIntent().getStringExtra("input_param");
        String pkg = getIntent().getStringExtra("charge_pkg");

        activity = this;

        // Example: pkg null or "" takes the local branch, pkg equal to the fixed literal also goes
        // local, and any other non-empty value takes the plugin route.
        if (!"com.lenovo.lsf".equals(pkg) && !TextUtils.isEmpty(pkg)) {
            Analytics.onEvent("call_startpay", "plugin");
            if (ConfigManager.getCachedApkUpdateInfo() != null) {
                baseVersionCode = ConfigManager.getCachedApkUpdateInfo().getBaseVersionCode();
                updateVersionCode = ConfigManager.getCachedApkUpdateInfo().getUpdateVersionCode();
                updateDownloadUrl = ConfigManager.getCachedApkUpdateInfo().getDownLoadUrl();
                bForcedUpdate = ConfigManager.getCachedApkUpdateInfo().isForcedUpdate();
                handlePluginCharge(inputParam);
            } else {
                // The request identifies the app by its manifest meta-data app id, the device as
                // BRAND_DEVICE, and the installed plugin's version name.
                PluginInfoRequest request = new PluginInfoRequest();
                request.setAppId(Utility.getLenovoMetaData("lenovo.open.appid",
                        activity));
                request.setDeviceName(Build.BRAND + "_" + Build.DEVICE);
                request.setPluginVersionName(ToolUtils.getPluginVersionName(activity));
                int pg = ResourceProxy.getString(activity, "com_lenovo_pay_processing_text");
                LogUtil.i("paysdk", "===startPay response.getErrorCode() ==========");

                ConfigManager.getInstance().requestApkUpdateInfo(activity, request, new ServiceTask(activity, pg) {
                    @Override
                    public void onPostExeute(BaseResponse response) {
                        LogUtil.i("paysdk", "===startPay response.getErrorCode() ==========" + response.getErrorCode());

                        try {
                            finishProgressDialog();
                            // Error code 0 caches the response so later starts in this process
                            // take the cached branch. Any other code falls back to the local pay
                            // screen, so a failed update-info query still lets payment go ahead.
                            if (response.getErrorCode() == 0) {
                                ApkUpdateInfoResponse apkresponse = (ApkUpdateInfoResponse) response;
                                //缓存response
                                ConfigManager.setCachedApkUpdateInfo(apkresponse);
                                baseVersionCode = apkresponse.getBaseVersionCode();
                                updateVersionCode = apkresponse.getUpdateVersionCode();
                                updateDownloadUrl = apkresponse.getDownLoadUrl();
                                bForcedUpdate = apkresponse.isForcedUpdate();
                                handlePluginCharge(inputParam);
                            } else {
                                Analytics.onEvent("call_startpay", "local");
                                // Same local launch as the else branch below, written with the
                                // qualified outer this because this code runs inside the anonymous
                                // ServiceTask.
                                Intent in = new Intent(TransationPayManagerAcivity.this.activity, PayManagerActivity.class);
                                in.setPackage(TransationPayManagerAcivity.this.activity.getPackageName());
                                in.putExtra("input_param", inputParam);
                                TransationPayManagerAcivity.this.activity.startActivityForResult(in, 110);
                                TransationPayManagerAcivity.this.activity.overridePendingTransition(ResourceProxy
                                        .getAnim(TransationPayManagerAcivity.this.activity, "com_lenovo_pay_anim_enter"), ResourceProxy.getAnim(TransationPayManagerAcivity.this.activity, "com_lenovo_pay_anim_exit"));
                            }
                        } catch (Exception e) {
                            // Exceptions here are only printed; no screen is started and this
                            // activity stays open.
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            Analytics.onEvent("call_startpay", "local");
            // Explicit intent limited to this app's own package; request code 110 ties the
            // returned result to onActivityResult.
            Intent in = new Intent(activity, PayManagerActivity.class);
            in.setPackage(activity.getPackageName());
            in.putExtra("input_param", inputParam);
            activity.startActivityForResult(in, 110);
            // Called right after starting the screen so the enter and exit animations, looked up
            // by name through ResourceProxy, apply to this transition.
            activity.overridePendingTransition(ResourceProxy
                    .getAnim(activity, "com_lenovo_pay_anim_enter"), ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_exit"));
            LogUtil.i("paysdk", "===startPay local==========");
        }
    }

    /**
     * Installed plugin with a version below updateVersionCode and the forced flag set shows the
     * prompt. Otherwise an installed plugin that passes ToolUtils.isBaseVersion is launched, and
     * every other case shows the prompt. Example: installed version 5, updateVersionCode 7,
     * bForcedUpdate false skips the first branch and goes to the isBaseVersion check. All three
     * prompt calls pass true.
     */
    final void handlePluginCharge(String inputParam) {
        if (ToolUtils.isPluginInstall(activity)) {

            if (ToolUtils.getPluginVersionCode(activity) < updateVersionCode
                    && bForcedUpdate) {
                showPluginDownloadTip(true);

            } else if (ToolUtils.isBaseVersion(activity)) {
                try {
                    // The action intent is pinned to the plugin package from PluginConfig, so only
                    // that app can receive it; its result returns with code 110 like the local
                    // screen's.
                    Intent in = new Intent(
                            "com.lenovogame.pay.PAY_MANAGER");
                    in.putExtra("input_param", inputParam);
                    in.setPackage(PluginConfig.getInstance().getPluginPackageName());
                    activity.startActivityForResult(in, 110);
                    activity.overridePendingTransition(ResourceProxy
                            .getAnim(activity, "com_lenovo_pay_anim_enter"), ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_exit"));
                    LogUtil.i("paysdk", "===startPay plugin==========");
                } catch (Exception e) {
                    // A failed launch is only recorded as an analytics event; no prompt is shown
                    // and the activity stays open.
                    Analytics.onEvent("call_startpay", "exception");
                }
            } else {
                showPluginDownloadTip(true);
            }
        } else {
            showPluginDownloadTip(true);
        }
    }

    /**
     * With force true the dialog has no cancel button and can't be dismissed, so the user can only
     * confirm the download; with force false a cancel button finishes the activity. Confirming
     * either starts the download at once or, on M and later, may first ask for write access to
     * external storage.
     */
    private void showPluginDownloadTip(boolean force) {
        String updateMessage = activity.getResources().getString(ResourceProxy
                .getString(
                        activity,
                        "com_lenovo_plugin_pay_update_tip_text"));

        LogUtil.i(TAG, "showPluginDownloadTip=" + "force="
                + force);
        if (force) {
            PayAlertDialog payalertDialog = new PayAlertDialog(activity)
                    .setTitle(activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_update_title_text")))
                    .setMessage(updateMessage).setShowCancelButton(false)
                    .setCancelable(false).setOnConfirmListener(new DialogClickListener() {
                        @Override
                        public void onDlgClick(View view) {
                            // Runtime permissions apply only when both device and target SDK are M
                            // or later; otherwise the permission is granted at install time and
                            // the download starts straight away.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ToolUtils.getTargetSdk(activity) >= android.os.Build.VERSION_CODES.M){
                                int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                LogUtil.i(TAG, "showPluginDownloadTip=" + "hasWriteContactsPermission="
                                        + hasWriteContactsPermission);
                                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                                    // The request is asynchronous: the listener returns here, and
                                    // the download starts later from onRequestPermissionsResult if
                                    // the user grants it.
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            CODE_FOR_WRITE_PERMISSION);
                                }else {
                                    // The task gets the activity, 0, the stored URL and version
                                    // code; its callback finishes this activity whatever integer
                                    // it reports.
                                    ApkDownloadTask task = new ApkDownloadTask(
                                            activity,
                                            0,
                                            updateDownloadUrl,
                                            updateVersionCode);
                                    task.start(new ICallBack<Integer>() {
                                        @Override
                                        public void onCallBack(Integer result) {
                                            result.intValue();
                                            finish();
                                        }
                                    }, true);
                                }
                            }else {
                                // Pre-M path: same download as the granted branch above, with no
                                // permission check.
                                ApkDownloadTask task = new ApkDownloadTask(
                                        activity,
                                        0,
                                        updateDownloadUrl,
                                        updateVersionCode);
                                task.start(new ICallBack<Integer>() {
                                    @Override
                                    public void onCallBack(Integer result) {
                                        result.intValue();
                                        finish();
                                    }
                                }, true);
                            }

                        }
                    });
            payalertDialog.show();
        } else {
            // Non-forced variant built on AlertDialogBuilder; apart from the cancel button its
            // confirm logic matches the forced dialog above.
            AlertDialogBuilder alertDialog = new AlertDialogBuilder(
                    activity)
                    .setTitle(activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_update_title_text")))
                    .setMessage(updateMessage).setShowCancelButton(true)
                    .setCancelable(false).setOnConfirmListener(new DialogClickListener() {
                        @Override
                        public void onDlgClick(View view) {
                            // Same SDK gate as the forced dialog: runtime request only when device
                            // and target are both M or later.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ToolUtils.getTargetSdk(activity) >= android.os.Build.VERSION_CODES.M) {
                                int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                LogUtil.i(TAG, "showPluginDownloadTip=" + "hasWriteContactsPermission="
                                        + hasWriteContactsPermission);
                                 if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                                     requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                             CODE_FOR_WRITE_PERMISSION);
                                } else {
                                    ApkDownloadTask task = new ApkDownloadTask(
                                            activity,
                                            0,
                                            updateDownloadUrl,
                                            updateVersionCode);
                                    task.start(new ICallBack<Integer>() {

                                        @Override
                                        public void onCallBack(Integer result) {
                                            result.intValue();
                                            finish();
                                        }
                                    }, true);
                                }
                            } else {
                                // Pre-M path of the non-forced dialog, same download with no
                                // permission check.
                                ApkDownloadTask task = new ApkDownloadTask(
                                        activity,
                                        0,
                                        updateDownloadUrl,
                                        updateVersionCode);
                                task.start(new ICallBack<Integer>() {

                                    @Override
                                    public void onCallBack(Integer result) {
                                        result.intValue();
                                        finish();
                                    }
                                }, true);
                            }
                        }
                    }).setOnCancelListener(new DialogClickListener() {

                        @Override
                        public void onDlgClick(View view) {
                            // Declining the update closes the activity without calling the
                            // pay-result listener.
                            finish();
                        }
                    });
            alertDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 110 is shared by the local launch, the fallback launch in the request callback and the
        // plugin launch, so all three end here.
        if (requestCode == 110) {
            // A pay screen that returns no data intent still reports its result code, with no
            // sign or info. An unset listener throws here and is swallowed, but the activity still
            // finishes.
            Intent result = data != null ? data : new Intent();
            try {
                LogUtil.i("test", "=TransationPayManagerAcivity====onActivityResult===requestCode====" + requestCode + "=resultCode=" + resultCode + "=data=" + result.getStringExtra("resultInfo"));
                // Reports the raw result code together with the "signvalue" and "resultInfo"
                // extras to the listener held in a static field of LenovoPayApi.
                LenovoPayApi.m_iAppCallbackListener.onPayResult(resultCode, result.getStringExtra("signvalue"), result.getStringExtra("resultInfo"));
            } catch (Exception e) {
            }

            // Finishing after reporting closes this activity; the animation call that follows sets
            // the exit transition.
            finish();
            activity
                    .overridePendingTransition(ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_enter"), ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_exit"));
        }

        // super runs for every request code, including 110.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the proxy consumes the key by returning true, default handling such as back is
        // skipped.
        if (m_IPayManager != null && m_IPayManager.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (m_IPayManager != null) {
            // The proxy is told before super.onDestroy so it can release what it holds while the
            // activity is still valid.
            m_IPayManager.onDestroy();
        }
        super.onDestroy();

    }

    /**
     * These lifecycle overrides, through onConfigurationChanged, only log through
     * LenovoPayApi.e2cp. Entry callbacks call super first and exit callbacks call it last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onResume: ");
    }

    @Override
    protected void onPause() {
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onPause: ");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onRestart: ");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onStart: ");
    }

    @Override
    protected void onStop() {
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onStop: ");
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: " + newConfig.toString());
    }

    @Override
    public void  onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == CODE_FOR_WRITE_PERMISSION){
            // an interrupted request delivers empty arrays; treat it as denied
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Granted: starts the same download the dialog would have, using the update fields
                // stored before the prompt.
                ApkDownloadTask task = new ApkDownloadTask(
                        activity,
                        0,
                        updateDownloadUrl,
                        updateVersionCode);
                task.start(new ICallBack<Integer>() {

                    @Override
                    public void onCallBack(Integer result) {
                        result.intValue();
                        finish();
                    }
                }, true);
            } else {
                // Denied or interrupted: a toast asks the user to enable storage permission in
                // settings, then the activity finishes without calling the pay-result listener.
                ToastUtils.makeText(this,"请在设置-应用管理-权限管理中开启读写存储卡权限！",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
