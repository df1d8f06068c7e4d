/*
 * Sends one UTF-8 body by POST over HttpURLConnection, with a JSON content type plus the caller's
 * headers, and returns the whole reply text wrapped in an HttpPkg. Any status other than 200
 * becomes an IOException naming the URL and the code.
 */
package com.lenovo.lsf.pay.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/**
 * Posts a request's text (the pay server's JSON, the push reports) with the given headers.
 */
public class HttpConnectWrapper {

    /**
     * Milliseconds, used for both the connect and the read timeout, so each phase can stall for up
     * to 30 s before failing.
     */
    private static final int TIMEOUT = 30000;

    /** Posts body with the given headers; throws when there is no 200 reply. */
    public HttpPkg httpPost(String url, String body, Hashtable<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // These are set after the default Content-Type, so a Content-Type entry in headers
            // replaces it.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB chunks until end of stream and decodes only once all bytes are in, so a
            // multibyte character split across chunks stays intact.
            for (int n; (n = in.read(buffer)) != -1;) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return new HttpPkg(reply.toString("UTF-8"));
        } finally {
            // Runs on every path, the non-200 throw included, so the connection is released either
            // way.
            conn.disconnect();
        }
    }
}
