/*
 * Drives the login and init sequence. initLogin records the app ID and callback, getLenovoSt
 * fetches the st value on a worker thread, and StartHandler stores it back on the main thread and
 * calls init. init then posts an InitRequest, and StartInitServiceListener passes its result to
 * dealSessionResp. Config and app-config versions cached in PreferencesHelper are sent with the
 * request and refreshed from the response. The static initResponse holds the latest init result,
 * or null after a failed one, and is shared by every instance. The no-argument init forwards its
 * outcome to accountCallback, so initLogin must run first.
 */
package com.lenovo.lsf.pay.net;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

import com.lenovo.lsf.pay.net.request.EndSessionRequest;
import com.lenovo.lsf.pay.net.request.InitRequest;
import com.lenovo.lsf.pay.net.response.InitResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.IAccountCallback;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.PreferencesHelper;
import com.lenovo.pay.mobile.utils.Constants;

import java.util.Map;

/**
 * 启动应用程序
 * 
 * 
 */
public class StartTask {

    static InitResponse initResponse;

    private Activity activity;

    public static void setInitResponse(InitResponse initResp) {
        initResponse = initResp;
    }

    private String appId;
   
    private StartHandler newHandler;
    private Activity mPayContext;

    private PreferencesHelper mHelper;
    IAccountCallback accountCallback;
    
    /**
     * 启动应用程序的构造函数
     * 
     * @param a
     */
    public StartTask(Activity a) {

        // mPayContext is null in a fresh object, so this always takes the given Activity and
        // builds the preferences helper on it.
        if (mPayContext == null) {
            mPayContext = a;
            mHelper = new PreferencesHelper(mPayContext);
        }
    }

    public void init() {
        init(new StartTaskInitListener(this));
    }

    public void init(IInitListener listener) {
        InitRequest request = new InitRequest();
        // appId is null until initLogin sets it.
        request.setAppID(this.appId);
        // Uses the st value StartHandler stored, which is null when the fetch failed.
        request.setAuthName(UserInfoManager.getInstance().mSt);

        String configVer = this.mHelper.getString("CfgVersion", "");
        String appConfigVer = this.mHelper.getString("AppCfgVersion", "");
        request.setConfigVer(configVer);
        request.setAppConfigVer(appConfigVer);
        request.setCashierVer("4.0");
        ServiceManager.getInstance().init(mPayContext, request,
                new StartInitServiceListener(this, listener));
    }

    /**
     * 处理会话的服务端返回
     * 
     * @param response
     */
    final void dealSessionResp(InitResponse response,
            IInitListener listener) {
        if (response.getConfigList() != null) {
            // Saved preferences are cleared before the new config version and map are stored.
            this.mHelper.clear();
            this.mHelper.put("CfgVersion", response.getConfigVer());
            Map configList = response.getConfigList();
            if ((configList != null) && (configList.size() > 0)) {
                this.mHelper.putMap(configList);
            }
        }       
        if (response.getChargeChannelList().size() > 0) {
            this.mHelper.put("AppCfgVersion", response.getAppConfigVer());
            String channelListStr = response.getChannelListString();
            this.mHelper.put("ChannelList", channelListStr);
        } else {
            // With no channels in the response, the list cached by an earlier init is loaded into
            // it, or "" when none was saved.
            response.setChannelList(this.mHelper.getString("ChannelList", ""));
        }
        if (listener != null)
            listener.onAfterInit(response.getErrorCode(), response.getUserInfo().getUserID(), UserInfoManager.getInstance().mIAppUserID);
    }

    /**
     * 执行初始化: fetches the Lenovo ticket off the main thread and hands it to StartHandler,
     * which stores it and runs init.
     */
    public void getLenovoSt(final boolean finishFlag) {
        // The Handler is bound to the thread that calls getLenovoSt, which must therefore have a
        // Looper; its message is handled there.
        newHandler = new StartHandler(this);
        new Thread("StartTask-st") {
            @Override
            public void run() {
                Message msg = newHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("name", LenovoIDApi.getStData(mPayContext, Constants.RID, finishFlag));
                msg.setData(data);
                newHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 结束会话
     */
    public void endSession() {
        LogUtil.e("StartTask", "endSession...");
        EndSessionRequest esRequest = new EndSessionRequest();
        // The EndSessionServiceListener is never called back, since ServiceManager.endSession
        // sends nothing.
        ServiceManager.getInstance().endSession(mPayContext, esRequest,
                new EndSessionServiceListener(this));
    }
    
    /**
     * 应用软件，通过调用以下方法进行用户账号登录
     * @param a 上下文
     * @param appId 授权应用的ID
     * @param forceUpdateSt
     * @param accountCallback 应用提供的账户回调接口
     */
    public void initLogin(Activity a, String appId, boolean forceUpdateSt, IAccountCallback accountCallback) {
        // These fields are set before the st fetch starts, so init and the default listener can
        // read them when the handler runs.
        this.accountCallback = accountCallback;
        this.activity = a;
        this.appId = appId;
        getLenovoSt(forceUpdateSt);
    }
    public void initLogin(Activity a, String appId, IAccountCallback accountCallback) {
        initLogin(a, appId, false, accountCallback);
    }


    public static InitResponse getInitResponse() {
        return initResponse;
    }

}
