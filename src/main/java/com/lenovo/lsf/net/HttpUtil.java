package com.lenovo.lsf.net;

import android.content.Context;

import com.lenovo.lsf.pay.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the push part's reports.
 */
public class HttpUtil {

    /** The header carrying the engine description. */
    public static final String ENGINE_HEADER = "X-Engine-Description";

    private HttpUtil() {
    }

    /** Posts body (UTF-8) with the engine header when given; the reply's text, or null on failure. */
    public static String post(Context context, String url, String body, String header) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            if (header != null) {
                conn.setRequestProperty(ENGINE_HEADER, header);
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                reply.write(buffer, 0, n);
            }
            in.close();
            conn.disconnect();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.e("HttpUtil", "post " + url + " failed: " + e);
            return null;
        }
    }
}
