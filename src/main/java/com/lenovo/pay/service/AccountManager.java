package com.lenovo.pay.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.pay.net.request.InitRequest;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.pay.api.AccountCallback;
import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.mobile.utils.PreferencesHelper;
import com.lenovo.pay.service.message.parameter.PayChannel;
import com.lenovo.pay.service.message.parameter.PayParams;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.InitResponse;

import java.util.List;
import java.util.Map;

/**
 * The cashier's account: the Lenovo ID ticket for the cashier realm, then the pay server's init
 * data (goods, channels, price settings and the user's balance), kept for the session.
 */
public class AccountManager {

    static final String RID = "cashier.lenovomm.com";

    private static InitResponse initResponse;

    Activity activity;
    private String appId;
    private IAccountCallback callback;

    public AccountManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads the init data with the signed-in account's ticket; with no account signed in, the
     * Lenovo ID one-key sign-in runs first and hands the ticket on.
     */
    public void login(final Activity activity, final String appId, final AccountCallback callback) {
        if (LenovoIDApi.getStatus(activity) == LOGIN_STATUS.ONLINE) {
            fetchAccount(activity, appId, false, callback);
            return;
        }
        LenovoIDApi.getStDataByQuickLogin(activity, RID, (success, st) -> {
            if (success) {
                PayParams.getInstance().setAppKey(st);
                init(activity, appId, callback);
            } else {
                callback.onCallBackForApp(-1, st, null);
            }
        }, true, null);
    }

    /** Fetches the ticket off the main thread, then loads the init data; StartTaskHandler joins the two. */
    public void fetchAccount(final Activity activity, String appId, final boolean forceUpdateSt, IAccountCallback callback) {
        this.activity = activity;
        this.appId = appId;
        this.callback = callback;
        final StartTaskHandler handler = new StartTaskHandler(this);
        new Thread("cashier-st") {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("name", LenovoIDApi.getStData(activity, RID, forceUpdateSt));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }.start();
    }

    void onStFetched() {
        LogUtil.d("AccountManager", "st fetched for " + appId);
    }

    void handleSt(Activity activity, String st) {
        init(activity, appId, callback);
    }

    /**
     * Loads the init data with the ticket in PayParams; on success keeps it, stores its price
     * settings and the user's balance and name, and calls back 0, else the error code.
     */
    public void init(final Activity activity, String appId, final IAccountCallback callback) {
        final PreferencesHelper preferences = new PreferencesHelper(activity);
        InitRequest request = new InitRequest();
        request.setAppID(appId);
        request.setAuthName(PayParams.getInstance().appKey);
        request.setConfigVer(preferences.getString("CfgVersion", ""));
        request.setAppConfigVer(preferences.getString("AppCfgVersion", ""));
        request.setCashierVer("4.0");
        ConfigManager.send(activity, "mobile_cache.xhtml", request, new InitResponse(), new IServiceListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExeute(BaseResponse response) {
                if (response.getErrorCode() != 0) {
                    callback.onCallBackForApp(response.getErrorCode(), response.getErrorMsg(), null);
                    return;
                }
                initResponse = (InitResponse) response;
                Map config = initResponse.getConfigList();
                if (config != null) {
                    preferences.clear();
                    preferences.put("CfgVersion", initResponse.getConfigVer());
                    preferences.putMap(config);
                }
                PayParams.getInstance().setScreenOrientation(initResponse.getUserInfo().getBalance());
                PayParams.getInstance().setPayMode((int) initResponse.getUserInfo().getCashBalance());
                PayParams.getInstance().setNotifyUrl(initResponse.getUserInfo().getUserID());
                callback.onCallBackForApp(0, initResponse.getUserInfo().getUserID(), null);
            }

            @Override
            public void finishProgressDialog() {
            }
        });
    }

    public static InitResponse getInitResponse() {
        return initResponse;
    }

    /** The V-coin pay channel of the init data, or null. */
    public static PayChannel getResult() {
        List channels = initResponse == null ? null : initResponse.getPayChannelList();
        return channels == null || channels.isEmpty() ? null : (PayChannel) channels.get(0);
    }
}
