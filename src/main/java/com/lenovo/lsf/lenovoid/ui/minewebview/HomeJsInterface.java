/*
 * Exposes methods to JavaScript in the HomeWebView; only the @JavascriptInterface methods can be
 * called from the page. Getters answer directly, with the user name coming from LenovoIDApi and
 * the device details from Build and Locale. Token and user-id requests each start a new
 * HandlerThread that fetches the value and posts it to mainHandler. mainHandler then calls the
 * page's onReceiveLenovoIdToken or onReceiveLenovoIdUserId function with the value quoted as a
 * string literal. getGameWorldNativeUI maps a page type to a native screen handler.
 */
package com.lenovo.lsf.lenovoid.ui.minewebview;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.utility.LogUtil;

import org.json.JSONObject;

import java.util.Locale;

/**
 * 供 H5 页面调用的 JS 接口
 */
public class HomeJsInterface {
    private String TAG = HomeJsInterface.class.getSimpleName();
    
    /**
     * Codes for mainHandler only; equal values in BaseHtmlActivity belong to another handler and
     * do not clash.
     */
    private static final int MSG_RETURN_TOKEN = 100;
    private static final int MSG_RETURN_USER_ID = 101;
    
    /**
     * Page types for getGameWorldNativeUI; TYPE_MAX is the exclusive upper bound, and TYPE_NEW has
     * no case of its own, so it reaches the default.
     */
    private static final int TYPE_HOME = 0;
    private static final int TYPE_DETAIL = 1;
    private static final int TYPE_RANK = 2;
    private static final int TYPE_CATEGORY = 3;
    private static final int TYPE_NEW = 4;
	private static final int TYPE_MAX = 5;
    
    /**
     * Created when the object is constructed, so it runs on that thread's looper; results from the
     * worker threads come back through it before evaluateJavascript is called.
     */
    Handler mainHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_RETURN_TOKEN: // 返回token
                try {
                    String token = (String) msg.obj;
                    mHomeWebView.evaluateJavascript("onReceiveLenovoIdToken(" + JSONObject.quote(token) + ")", null);
                } catch (Exception e) {
                    LogUtil.d("777", "return token error.", e);
                }
                break;
            case MSG_RETURN_USER_ID: // 返回用户id
                try {
                    String userId = (String) msg.obj;
                    mHomeWebView.evaluateJavascript("onReceiveLenovoIdUserId(" + JSONObject.quote(userId) + ")", null);
                } catch (Exception e) {
                    LogUtil.d("777", "return userid error.", e);
                }
                break;
            }
        };
    };
    
    HomeWebView mHomeWebView;
    HomeHtmlActivity mHomeHtmlActivity;
    
    public HomeJsInterface(HomeHtmlActivity homeHtmlHomeActivity, HomeWebView webView) {
        LogUtil.d("777", "HomeJsInterface");
        mHomeWebView = webView;
        mHomeHtmlActivity = homeHtmlHomeActivity;
    }
    
    /**
     * @return "" 为空表示没有获取到
     */
    @JavascriptInterface
    public String getDeviceId() {
        LogUtil.d("777", "getDeviceId");
        return "";
    }
    
    /**
     * @return "" 为空表示没有获取到
     */
    @JavascriptInterface
    public String getNormalUid() {
        mHomeHtmlActivity.getApplicationContext();
        LogUtil.d("777", "getNormalUid");
        return "";
    }
    
    /**
     * @Description:获取token
     */
    @JavascriptInterface
    public void requestLenovoIdToken() {
        LogUtil.d("777", "requestLenovoIdToken");
        startLenovoIdTokenTask();
    }
    
    @JavascriptInterface
    public String getLenovoIdUserName() {
        LogUtil.d("777", "getLenovoIdUserName");
        String name = LenovoIDApi.getUserName(mHomeHtmlActivity);
        // A null name becomes "" so the page always receives a string.
        return name == null ? "" : name;
    }
    
    @JavascriptInterface
    public void requestLenovoIdUserId(String userId) {
        // The argument is not used; both overloads run the same lookup and answer through
        // onReceiveLenovoIdUserId.
        LogUtil.d("777", "requestLenovoIdUserId");
        startLenovoIdUserIdTask(userId);
    }
    
    @JavascriptInterface
    public void requestLenovoIdUserId() {
        LogUtil.d("777", "requestLenovoIdUserId");
        startLenovoIdUserIdTask();
    }
    
    /**
     * @return 是否是gameworld客户端
     */
    @JavascriptInterface
    public boolean isGameWorldClient() {
        LogUtil.d("777", "isGameWorldClient");
        return true;
    }
    
    @JavascriptInterface
    public String getDeviceInfo() {
        String systemVersion = Build.VERSION.RELEASE;
        String deviceLanguage = Locale.getDefault().getLanguage();
        String deviceBrand = Build.BRAND;
        String deviceProduct = Build.DEVICE;
        String deviceMode = Build.MODEL;
        String deviceBootload = Build.DISPLAY;
        // Joins six values with "%": OS release, language, brand, device, model and build display,
        // for example "13%en%brand%device%model%build".
        String info = systemVersion + "%" + deviceLanguage + "%" + deviceBrand + "%" + deviceProduct + "%"
                + deviceMode + "%" + deviceBootload;
        return info;
    }
    
    @JavascriptInterface
    public int getScreenWidth() {
    	LogUtil.d("777", "8");
    	return 1;
    }
    
    @JavascriptInterface
    public int getScreenHeight() {
    	LogUtil.d("777", "9");
    	return 1;
    }
    
    @JavascriptInterface
    public int getDeviceDpi() {
    	LogUtil.d("777", "10");
    	return 1;
    }
    
    @JavascriptInterface
    public int getGameWorldVersionCode() {
    	LogUtil.d("777", "11");
    	return 1;
    }
    
    @JavascriptInterface
    public String getGameWorldVersionName() {
    	LogUtil.d("777", "12");
    	return "";
    }
    
    @JavascriptInterface
    public void downloadGame(String paramString) {
    	LogUtil.d("777", "13");
    }
    
    @JavascriptInterface
    public void getGameWorldNativeUI(int type, String showInfo){
        // 超出范围的类型按首页处理
        if(type >= TYPE_MAX || type < 0) {
            type = TYPE_HOME;
        }
        
        // A detail request needs showInfo; without it the call does nothing.
        if(type == TYPE_DETAIL && showInfo == null) {
            return;
        }
        
        switch(type) {
        case TYPE_HOME:
            callNativeHomeUI();
            break;
        case TYPE_DETAIL:
            callNativeDetailUI(showInfo);
            break;
        case TYPE_RANK:
            callNativeRankUI();
            break;
        case TYPE_CATEGORY:
            callNativeCategoryUI();
            break;
        default:
            callNativeHomeUI();
            break;
        }
    }

    private void callNativeCategoryUI() {
    	LogUtil.d("777", "13");
    }

    private void callNativeRankUI() {
    	LogUtil.d("777", "13");
    }

    private void callNativeHomeUI() {
    	LogUtil.d("777", "13");
    }
    
    private void callNativeDetailUI(String showInfo) {
    	LogUtil.d("777", "14");
    }
    
    private void startLenovoIdTokenTask() {
    	// Each request gets its own thread so the lookup stays off the thread that called in from
    	// the page.
    	HandlerThread thread = new HandlerThread("Get_Lenovo_ID_Token");
    	thread.start();
    	Handler mHandler = new Handler(thread.getLooper());
    	mHandler.post(new Runnable() {
			@Override
			public void run() {
				String token = LenovoIDApi.getStData(mHomeHtmlActivity, "games.example", true);
	            // Only whether a token was found is logged, never its value.
	            LogUtil.i("777", " token=" + (token == null ? null : "***"));
	            Message msg = mainHandler.obtainMessage(MSG_RETURN_TOKEN);
	            msg.obj = token;
	            msg.sendToTarget();
	            // Quitting after the result is posted ends this one-off thread's looper so the
	            // thread can exit.
	            thread.quit();
			}
		});
    }
    
    private void startLenovoIdUserIdTask() {
    	HandlerThread thread = new HandlerThread("Get_Lenovo_ID_UserId");
    	thread.start();
    	Handler mHandler = new Handler(thread.getLooper());
    	mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The user id lookup needs a token, so it is fetched first on the same worker
				// thread.
				String token = LenovoIDApi.getStData(mHomeHtmlActivity, "games.example", true);
				String userId = LenovoIDApi.getUserId(mHomeHtmlActivity, token, "games.example").getUserId();
	            Message msg = mainHandler.obtainMessage(MSG_RETURN_USER_ID);
	            msg.obj = userId;
	            msg.sendToTarget();
	            thread.quit();
			}
		});
    }
    
    private void startLenovoIdUserIdTask(String userId) {
    	startLenovoIdUserIdTask();
    }
}
