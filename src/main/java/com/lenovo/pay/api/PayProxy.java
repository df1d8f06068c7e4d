/*
 * Fetches payment plugin settings and signs the user in, then runs a payment through a cashier and
 * reports its result back to the host activity. The static init, singleInit and reInit methods
 * each mark initialisation as done. They then request plugin info, which fills the shared
 * PluginConfig, and from its callback they may start an account login. startpay needs that flag
 * set. It builds a fresh CashierController, turns the query-style params into a map, makes sure a
 * login token exists and starts the cashier. onPayResult, onKeyDown, onActivityResult and
 * onDestroy all act on the last cashier created, so they depend on startpay having run.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.Utility;
import com.lenovo.pay.analytics.Analytics;
import com.lenovo.pay.mobile.activity.CashierController;
import com.lenovo.pay.mobile.plugin.PluginConfig;
import com.lenovo.pay.mobile.utils.Constants;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.AccountManager;
import com.lenovo.pay.service.ConfigManager;
import com.lenovo.pay.service.IServiceListener;
import com.lenovo.pay.service.message.parameter.PayParams;
import com.lenovo.pay.service.message.request.PluginInfoRequest;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.PluginResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class PayProxy implements IPayManager,IPayResultCallback{
	private IPayResultCallback mIPayResultCallback;
	/**
	 * Static, so it is shared by every instance. Each init variant sets it before validating the
	 * app id, so even a call with an empty id counts as initialised.
	 */
	private static boolean mInitCalled=false;//is run init() function ?
	private static final String GAME_APPID="lenovo.open.appid";
	

	
	
	//cashier
	CashierController mCashier = null;
    /**
     * Separators that parseUrlParamToMap splits on.
     */
    private static final String TAG_AND = "&";
    private static final String TAG_EQUALS = "=";
    
	

    protected static final int MODE_PRIVATE = 0;
	
	/**
	 * 初始化sdk,在游戏主界面oncreate函数里面调用(Initializing SDK, in-game interface in the oncreate function call)
	 * @param mActivity 上下文
	 * @param gameAppid  开放文档上申请的gameAppid
	 */
	public  static void init(final Activity mActivity,String gameAppid){
		mInitCalled=true;
		if(TextUtils.isEmpty(gameAppid)){
			LogUtil.i("PayProxy", "open appID不能为空");
			return;
		}
		Analytics.init(mActivity);
		
		// getPayPluginInfo calls back with code 0 whether or not the request succeeded, so this
		// login runs in both cases. The login result is ignored.
		getPayPluginInfo(mActivity, gameAppid, new IAccountCallback(){
			@Override
			public void onCallBackForApp(int code, String callbacInfo,String ex) {
		       new AccountManager(mActivity).login(mActivity, gameAppid, new AccountCallback() {

					@Override
					public void onCallBackForApp(int code, String callbacInfo, String ex) {
						
						
					}
		    	}); 
				
			}
			 
			 
		 });
		
    }
	
	public  static void singleInit(final Activity mActivity,final String gameAppid,final boolean isApkLogin){//apk爸爸登录
		mInitCalled=true;
		if(TextUtils.isEmpty(gameAppid)){
			LogUtil.i("PayProxy", "singleInit open appID不能为空");
			return;
		}
		Analytics.init(mActivity);
		
		getPayPluginInfo(mActivity, gameAppid, new IAccountCallback(){
			@Override
			public void onCallBackForApp(int code, String callbacInfo,String ex) {
				// Unlike init, the account login runs only when isApkLogin is true; otherwise only
				// the plugin info is fetched.
				if(isApkLogin){//apk爸爸登录
			       new AccountManager(mActivity).login(mActivity, gameAppid, new AccountCallback() {

						@Override
						public void onCallBackForApp(int code, String callbacInfo, String ex) {
							
							
						}
			    	}); 
				}
				
			}
			 
			 
		 });
		
		
	
	}
	
	private static void getPayPluginInfo(Activity mActivity,String gameAppid,IAccountCallback callback){
		 PluginInfoRequest pluginInfoRequest=new PluginInfoRequest();
	     pluginInfoRequest.setAppId(gameAppid);//设置游戏appid		       
	     LogUtil.i("paysdk", "getPayPluginInfo="+Build.BRAND+"_"+Build.DEVICE);	
	     pluginInfoRequest.setDeviceModel(Build.BRAND+"_"+Build.DEVICE); //设置终端机型  
	     pluginInfoRequest.setPlatformVersionCode(Constants.LOCAL_CHARGER_VERSION_CODE);//设置平台版本号
	     pluginInfoRequest.setVersionCode(ToolUtils.getPluginVersionCode(mActivity));//设置游戏版本号
	     pluginInfoRequest.setVersionName(ToolUtils.getPluginVersionName(mActivity));//设置游戏版本名
	     
	     ConfigManager.getInstance().requestPluginInfo(mActivity, pluginInfoRequest, new IServiceListener(){
				@Override
				public void onPreExecute() {
					
				}
				@Override
				public void onPostExeute(BaseResponse resultStatus) {
					// Success means a non-null response with error code 0. The cast assumes the
					// service returns a PluginResponse in that case.
					if(resultStatus!=null&&resultStatus.getErrorCode()==0){
						Analytics.logEvent("get_plugininfo", "ok", null);
						PluginResponse pluginResponse=(PluginResponse)resultStatus;
						PluginConfig.getInstance().setPackageName(pluginResponse.getPackageName());
						PluginConfig.getInstance().setCategory(pluginResponse.getCategory());
						PluginConfig.getInstance().setForceRealAuth(pluginResponse.getForceRealAuth());
						// The ready flag is set only after the package name, category and
						// real-name setting are stored.
						PluginConfig.getInstance().setPluginInfoReady(true);
						callback.onCallBackForApp(0, "", "");	
					}else{
						Analytics.logEvent("get_plugininfo", "fail", null);	
						// On failure PluginConfig is left unchanged, and the callback gets the
						// same code 0 as on success, so callers cannot tell the two apart from the
						// code.
						callback.onCallBackForApp(0, "", "");	
					}
					
				}
				@Override
				public void finishProgressDialog() {
					
				}
			});
	}
	
     /**
      * Plain concatenation with no hashing. For example "w1", "o2", "x" gives "w1o2x", and a null
      * argument appears as "null".
      */
     public  String  Sign(String waresId,String exOrderNo,String extInfo){
    	 return waresId+exOrderNo+extInfo;
    }
     
     
     
      /**
       * Each char is cast to a byte, keeping only its low 8 bits, before hashing. The result is 32
       * lowercase hex digits, or "" if the digest algorithm is unavailable.
       */
      public static String MD5(String str) {
    	
    		
    		       MessageDigest digest = null;
    		        try
    		        {
    		            digest = MessageDigest.getInstance("MD5");
    		        } 
    		        catch (Exception e)
    		        {
    		            e.printStackTrace();
    		            return "";
    		        }
    		        char[] chars = str.toCharArray();
    		        byte[] bytes = new byte[chars.length];
    		        for(int i=0;i<chars.length;i++){
    		             bytes[i]=(byte)chars[i]; 
    		        }
    		        byte[] tmps =digest.digest(bytes);
    		        
    		        StringBuffer sb = new StringBuffer(); 

    		        for(byte b : tmps){ 
    		        	// Masking gives 0..255, so byte -1 becomes 255 ("ff"), and byte 10 becomes
    		        	// 10 and gets a leading zero ("0a").
    		        	int   v=(255 & b);   	//先转为无符号数，再进行16进制的转换
    		               if(v<16){//小于16的加一个0
    		            	 sb.append("0");//不足16时，高位补0
    		               }
    		               sb.append( Integer.toHexString(v));	

    		        } 

    		        return sb.toString(); 
       
    	
    	        }
 
    
	@Override
	public void startpay(final Activity activity, final String params,final Handler handler,IPayResultCallback payResultCallback) {

		// The callback is stored even when the call returns early below.
		mIPayResultCallback=payResultCallback;
		// With no prior init, this starts init using the app id from the activity metadata and
		// returns without paying. The caller has to call startpay again.
		if(mInitCalled==false){
			LogUtil.i("PayProxy", "init函数没有调用，请检查");
			init(activity,Utility.getLenovoMetaData(GAME_APPID, activity));
			return;
		}
		// A new cashier replaces any earlier one, and the key, result and destroy forwarding below
		// only reach this latest one.
		mCashier=new CashierController();
		mCashier.activity=activity;

		login(activity,parseUrlParamToMap(params),handler);
		
	}
	 private void login(final Activity activity,final Map map,final Handler handler){
		 // When not online, a token is first fetched by quick login. Whether it succeeds or fails,
		 // the cashier still starts. The token goes into PayParams as the app key, or "" on
		 // failure.
		 if (LenovoIDApi.getStatus(activity) != LOGIN_STATUS.ONLINE) {
             final String queryAppID = "cashier.lenovomm.com";
             LenovoIDApi.getStDataByQuickLogin(activity, queryAppID, new OnAuthenListener() {
            	 
                 @Override
                 public void onFinished(boolean loginSucc, String info) {
                     if (loginSucc) {
                         LogUtil.e("paysdk", "getLenovoSt success");
                         PayParams.getInstance().setAppKey(info);
                     } else {
                         LogUtil.e("paysdk", "getLenovoSt failed");
                         PayParams.getInstance().setAppKey("");
                     }
                     // The login callback may not arrive on the UI thread, so starting the cashier
                     // is posted there.
                     activity.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             mCashier.start(activity, AccountManager.getInitResponse(), map, handler,PayProxy.this);
                         }
                     });
                 }
             }, true, null);
         } else {
             mCashier.start(activity, AccountManager.getInitResponse(), map, handler,this);
         }
	 }
	@Override
	public void onPayResult(int result, String signValue,String resultInfo) {
	    LogUtil.e("PayProxyActivity", "onActivityResult()");
    	if (result == Constants.PAY_SUCCESS) {
	            LogUtil.e("PayProxy", "onActivityResult() signValue = " + signValue);
	            LogUtil.e("PayProxy", "onActivityResult() resultInfo = " + resultInfo);
	            LogUtil.e("PayProxy", "onActivityResult() Result = 1001");
	            LogUtil.i("test","==finished==setResult=PAY_SUCCESS=");
	            Intent intent = new Intent();
	            intent.putExtra("resultInfo", resultInfo);
	            intent.putExtra("signvalue", signValue);
	            mCashier.activity.setResult(result, intent);
	    } else {
	            LogUtil.e("PayProxy", "onActivityResult Result = " + result);
	            LogUtil.i("test","==finished==setResult=PAY_not_SUCCESS=");
	            Intent intent = new Intent();
	            intent.putExtra("resultInfo", resultInfo);
	            intent.putExtra("signvalue", signValue);
	            mCashier.activity.setResult(result, intent);
	    }
	}
	
	 
	
	/**
	 * Each "key=value" piece has its value URL-decoded; keys are not decoded. For example
	 * "a=1&b=x%20y" gives {a=1, b=x y}. Pieces such as "a" or "a=" (split drops the trailing empty
	 * part) or "a=b=c" do not split into exactly two and are dropped. A repeated key keeps its
	 * last value.
	 */
	private Map parseUrlParamToMap(String param) {
        Map map = new HashMap();
        if (param == null || "".equals(param.trim())) {
            return map;
        }
        String[] pair = param.split(TAG_AND);

        for (String tag : pair) {
            if(TextUtils.isEmpty(tag)){
                continue;
            }
            String[] dec = tag.split(TAG_EQUALS);
            if (dec.length == 2) {
                try {
                    map.put(dec[0], URLDecoder.decode(dec[1], "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
     
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false before any payment has started, leaving the key to the activity.
		if(mCashier==null)
			return false;
		return mCashier.handleKeyDown(keyCode, event);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(mCashier!=null)
			mCashier.handleActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onDestroy() {
		if(mCashier!=null)
			mCashier.release();
	}
	/**
	 * Like init, but the caller's callback runs as soon as plugin info returns, succeeded or not,
	 * and before the login starts.
	 */
	public static void reInit(final Activity activity, final String appID,final PluginInfoCallback callback){
		mInitCalled=true;
		if(TextUtils.isEmpty(appID)){
			LogUtil.i("PayProxy", "reInit  open appID不能为空");
			return;
		}
		Analytics.init(activity);

		getPayPluginInfo(activity, appID, new IAccountCallback(){

			@Override
			public void onCallBackForApp(int code, String callbacInfo, String ex) {
				callback.callback();
				 new AccountManager(activity).login(activity, appID, new AccountCallback() {

						@Override
						public void onCallBackForApp(int code, String callbacInfo, String ex) {
							
							
						}
			    });
			}});
		 }





}
