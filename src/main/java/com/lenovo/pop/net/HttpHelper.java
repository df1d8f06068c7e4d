/*
 * Builds a URL-encoded form from a flat array of name and value strings and sends it with
 * HttpURLConnection. It wraps the status, the message and the whole body in an Apache
 * HttpResponse. Network failures come out as RequestException; HTTP error statuses do not.
 */
package com.lenovo.pop.net;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends the ad server's form requests.
 */
public class HttpHelper {

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 20000;

	private HttpHelper() {
	}

	/**
	 * Sends baseUrl + method with the name/value pairs form-encoded, in the body for POST and in the
	 * query for GET, and returns the reply whatever its status.
	 */
	public static HttpResponse request(Context context, HttpMethod httpMethod, String baseUrl, String method,
			String[] nameValuePairs, Map headers) throws RequestException {
		StringBuilder form = new StringBuilder();
		try {
			// Pairs are taken two at a time, so an odd last name is dropped; for example {"a",
			// "1", "b", "x y"} gives a=1&b=x+y.
			for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(nameValuePairs[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(nameValuePairs[i + 1]), "UTF-8"));
			}
			String url = baseUrl + method;
			// GET puts the form in the query only when there is one, so no bare ? is added.
			if (httpMethod == HttpMethod.GET && form.length() > 0) {
				url += "?" + form;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(httpMethod.name());
			if (headers != null) {
				for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
					Map.Entry header = (Map.Entry) it.next();
					conn.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
				}
			}
			if (httpMethod == HttpMethod.POST) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			// From 400 up the body is in the error stream, which can be null; readAll then gives
			// an empty body.
			InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, conn.getResponseMessage());
			response.setEntity(new ByteArrayEntity(readAll(in)));
			conn.disconnect();
			return response;
		} catch (IOException e) {
			throw new RequestException(baseUrl + method, e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null) {
			return out.toByteArray();
		}
		byte[] buffer = new byte[4096];
		// Reads in 4 KB chunks until the end of the stream.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
