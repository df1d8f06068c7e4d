/*
 * Builds signed form requests to the advertising server: one fetches the ad list, and two report
 * activations through task objects. Each request puts its parameters in a TreeMap, sorted by key,
 * and joins them as key=value pairs with &. It appends a signing key, digests the result, appends
 * the key again and digests once more. That digest is sent as sign next to the plain parameters.
 * getServerAddress picks the server from an optional config file.
 */
package com.lenovo.pop.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.pop.net.HttpHelper;
import com.lenovo.pop.net.HttpMethod;
import com.lenovo.pop.net.RequestException;
import com.lenovo.pop.net.ResponseParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;

public class AdvertiseServerApi {
	
	private static final String ADWORDTYPE = "1";
	
	public static AdList getAdvertiseInfo(Context context,String appid,String adwordid,String userid,String version){
		// The requested orientation of an Activity is sent as screentype; any other Context sends
		// 0.
		String screentype = "0";
		if( context instanceof Activity ){
			screentype = String.valueOf(((Activity) context).getRequestedOrientation());
		}
		
		// Sorting by key fixes the signed order as adwordid, adwordtype, appid, screentype,
		// userid, version, whatever order the put calls use.
		TreeMap signtree = new TreeMap();
        signtree.put("appid",appid);
        signtree.put("adwordtype",ADWORDTYPE);
        signtree.put("adwordid", adwordid);
        signtree.put("screentype", screentype);
        signtree.put("version", version);
        // userid is signed and posted only when non-empty; the pair list without it is swapped in
        // below so the posted fields match the signed ones.
        if( !TextUtils.isEmpty(userid))
        	signtree.put("userid", userid);
        
		String signMessage = "";
        try {
			Iterator iter = signtree.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				signMessage += entry.getKey().toString()
						+ "=" + entry.getValue().toString() + "&";
			}
		} catch (Exception e) {
		}
		
		// Drops the trailing & left by the loop, so with only appid=7 and version=2 the text would
		// be appid=7&version=2.
		signMessage = signMessage.substring(0,signMessage.length()-1);
		signMessage += "YOUR_ADWORD_SIGN_KEY";	
		String sign = AdUtils.digest(signMessage);
		sign += "YOUR_ADWORD_SIGN_KEY";
		sign = AdUtils.digest(sign);
		
		String[] tempPairs = new String[] { "appid",appid,"adwordtype",ADWORDTYPE,"adwordid",adwordid,
                "screentype",screentype,"version",version,"sign",sign};
		
		
		String[] strPairs = new String[] { "appid",appid,"adwordtype",ADWORDTYPE,"adwordid",adwordid,
                "screentype",screentype,"version",version,"userid",userid,"sign",sign};
		
		if( TextUtils.isEmpty(userid)){
			strPairs = tempPairs;
		}
		
		
		Map headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse response = null;
        try {
        	
			// The request is a form-encoded POST to mobile_adword.xhtml on the chosen server; a
			// RequestException is logged and reported to the caller as null.
			response = HttpHelper.request(context,HttpMethod.POST, getServerAddress(context), "mobile_adword.xhtml", strPairs, headers);
		} catch (RequestException e) {
			LogUtil.d("LenovoAdvertiseServerApi", "getAdvertiseInfo request exception" + e);
			return null;
		}
		
		// Whatever parseAdList builds from the response, null included, is passed back to the
		// caller.
		AdList getinfo = ResponseParser.parseAdList(context,response);
		
		if (getinfo != null) {
			LogUtil.d("LenovoAdvertiseServerApi","getAdvertiseInfo getinfo=" +(( getinfo.adList != null)?getinfo.adList.size():""));
		}
		
		return getinfo;
	}
	
	/**
	 * 发送激活统计(vb)
	 * @param context		上下文
	 * @param productId		游戏id
	 * @param activationId	激活id
	 */
	public static void sendActivityAuth(Context context, String productId,String deviceId, String auditDate, String activationId,OnAuthenListener listener) {
    	TreeMap signtree = new TreeMap();
    	signtree.put("appid", productId);
    	signtree.put("authName", deviceId);
    	signtree.put("appAdwordId", auditDate);
    	signtree.put("vbActivityId", activationId);
    	String signMessage = "";
    	try {
    		Iterator iter = signtree.entrySet().iterator();
    		while (iter.hasNext()) {
    			Map.Entry entry = (Map.Entry) iter.next();
    			signMessage += entry.getKey().toString()
    					+ "=" + entry.getValue().toString() + "&";
    		}
    	} catch (Exception e) {
    	}
    	// The signing key depends on the server: when getServerAddress returns its fallback
    	// address, the second key is used, and otherwise the first.
    	String match = "YOUR_ADWORD_SIGN_KEY";
    	if("http://vb.example/".equals(AdvertiseServerApi.getServerAddress(context))){
    		match = "YOUR_MOBILE_ADWORD_SIGN_KEY";
    	}
    	// The same two-round digest as in getAdvertiseInfo, over the keys sorted as appAdwordId,
    	// appid, authName, vbActivityId.
    	String sign = AdUtils.digest(AdUtils.digest(signMessage.substring(0,signMessage.length()-1) + match) + match);
    	String[] strPairs = new String[] {"authName",deviceId,
    			"appid" ,productId,	
    			"appAdwordId",auditDate,
    			"vbActivityId",activationId,"sign",sign};

    	// Sending is left to ActivityAuthTask, built with the listener.
    	new ActivityAuthTask(context, listener).execute(strPairs);
	}
	
	/**
	 * Chooses the server base address from the first line of lds.cfg in the files folder of an
	 * installed helper package's data directory. That line is matched against two known addresses
	 * without regard to case. Any other text, a missing file, an uninstalled package or any read
	 * error gives the fallback address. The reader is closed in finally whichever path returns.
	 */
	public static String getServerAddress(Context context){
		String configPath = "";
		try{
			
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.lenovo.ChangePayServerAddress", PackageManager.GET_META_DATA);
			configPath = appInfo.dataDir + "/files/lds.cfg";
			
			File file = new File(configPath);
			if(!file.exists()){
				return "http://vb.example/";
			}
			
			BufferedReader br = null;
			try{
				br = new BufferedReader(new FileReader(file));
				String address = br.readLine();
				if("http://cashier.example/".equalsIgnoreCase(address)){
					return "http://cashier.example/";
				}else if("http://vbtest.example/".equalsIgnoreCase(address)){
					return "http://vbtest.example/";
				}else{
					return "http://vb.example/";
				}
				
			}catch(Exception e){
				return "http://vb.example/";
			}finally{
				if(br != null){
					try{
						br.close();
					}catch(Exception e){
						
					}
				}
			}
		}catch(Exception e){
			return "http://vb.example/";
		}
		
	}
	
	/**
	 * 发送激活统计
	 * @param context		上下文
	 */
	public static void sendAdwordAuth(Context context,String productId,String deviceId, String auditDate,OnAuthenListener listener){
    	// Only authName and appAdwordId are signed and posted, sorted as appAdwordId, authName;
    	// productId is not sent.
    	TreeMap signtree = new TreeMap();
    	signtree.put("authName", deviceId);
    	signtree.put("appAdwordId", auditDate);
    	
    	String signMessage = "";
    	try {
    		Iterator iter = signtree.entrySet().iterator();
    		while (iter.hasNext()) {
    			Map.Entry entry = (Map.Entry) iter.next();
    			signMessage += entry.getKey().toString()
    					+ "=" + entry.getValue().toString() + "&";
    		}
    	} catch (Exception e) {
    	}
    	
    	signMessage = signMessage.substring(0,signMessage.length()-1);
    	String match = "YOUR_ADWORD_SIGN_KEY";
    	signMessage += match;
    	String sign = AdUtils.digest(signMessage);
    	sign += match;
    	sign = AdUtils.digest(sign);
		
    	String[] strPairs = new String[] {"authName",deviceId,"appAdwordId",auditDate,"sign" ,sign};

    	new AdwordAuthTask(context, listener).execute(strPairs);
	}
}
