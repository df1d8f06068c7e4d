package com.lenovo.pay.service;

import android.app.Activity;

import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.request.BaseRequest;
import com.lenovo.pay.service.message.request.PluginInfoRequest;
import com.lenovo.pay.service.message.response.ApkUpdateInfoResponse;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.PluginResponse;

/**
 * The SDK's keys (the CP's private key, which signs pay and charge requests, and the app key), and
 * the cashier's requests to the pay server, sent through the V-coin centre's network layer.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();
    private static ApkUpdateInfoResponse cachedApkUpdateInfo;

    public String privateKey;
    public String appKey;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setCpPrivateKey(String key) {
        privateKey = key;
        ServiceManager.getInstance().setPRIVATE_KEY(key);
    }

    public void requestPluginInfo(Activity activity, PluginInfoRequest request, IServiceListener listener) {
        send(activity, "mobile_plugin_info.xhtml", request, new PluginResponse(), listener);
    }

    public void requestApkUpdateInfo(Activity activity, PluginInfoRequest request, IServiceListener listener) {
        send(activity, "mobile_plugin_update.xhtml", request, new ApkUpdateInfoResponse(), listener);
    }

    public static ApkUpdateInfoResponse getCachedApkUpdateInfo() {
        return cachedApkUpdateInfo;
    }

    public static void setCachedApkUpdateInfo(ApkUpdateInfoResponse info) {
        cachedApkUpdateInfo = info;
    }

    /** Posts a request to the pay server; the listener gets the reply parsed into response. */
    public static void send(Activity activity, String uri, BaseRequest request, BaseResponse response,
            IServiceListener listener) {
        ServiceManager.getInstance().request(activity, uri, request, new Reply(response), new Forward(listener));
    }

    /** The network layer's reply, parsed into the cashier's response as well. */
    static final class Reply extends com.lenovo.lsf.pay.net.response.BaseResponse {
        private static final long serialVersionUID = 1L;
        final BaseResponse target;

        Reply(BaseResponse target) {
            this.target = target;
        }

        @Override
        public void parseJson(String json) {
            super.parseJson(json);
            target.parseJson(json);
        }
    }

    /** Hands the network layer's events to the cashier's listener, a failure as an error code. */
    static final class Forward implements com.lenovo.lsf.pay.net.IServiceListener {
        private final IServiceListener listener;

        Forward(IServiceListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            listener.onPreExecute();
        }

        @Override
        public void onPostExeute(com.lenovo.lsf.pay.net.response.BaseResponse response) {
            if (response instanceof Reply) {
                listener.onPostExeute(((Reply) response).target);
            } else {
                BaseResponse failed = new BaseResponse();
                failed.setErrorCode(response.getErrorCode());
                listener.onPostExeute(failed);
            }
        }

        @Override
        public void finishProgressDialog() {
            listener.finishProgressDialog();
        }
    }
}
