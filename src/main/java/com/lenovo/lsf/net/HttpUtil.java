package com.lenovo.lsf.net;

import android.content.Context;

import com.lenovo.lsf.pay.net.HttpConnectWrapper;
import com.lenovo.lsf.pay.utils.LogUtil;

import java.util.Hashtable;

/**
 * Posts the push part's reports, through the pay network layer's connection.
 */
public class HttpUtil {

    /** The header carrying the engine description. */
    public static final String ENGINE_HEADER = "X-Engine-Description";

    private HttpUtil() {
    }

    /** Posts body with the engine header when given; the reply's text, or null on failure. */
    public static String post(Context context, String url, String body, String header) {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        if (header != null) {
            headers.put(ENGINE_HEADER, header);
        }
        try {
            return new HttpConnectWrapper().httpPost(url, body, headers).getBody();
        } catch (Exception e) {
            LogUtil.e("HttpUtil", "post " + url + " failed: " + e);
            return null;
        }
    }
}
