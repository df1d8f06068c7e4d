/*
 * Sends a GET or POST with form-encoded name/value pairs through HttpHelper and returns the status
 * and the UTF-8 body text. A RequestException leads to another attempt, up to three in all. Any
 * other exception ends the call at once. Either way the caller gets an HttpUtilException whose
 * message is method, with the cause attached.
 */
package com.lenovo.lsf.pay.net;

import android.content.Context;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.pop.net.HttpHelper;
import com.lenovo.pop.net.HttpMethod;
import com.lenovo.pop.net.RequestException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.util.Map;

/**
 * Form requests to the pay server, tried a few times.
 */
public class HttpUtil {

    /**
     * Total attempts, not extra retries: at most three calls to HttpHelper.
     */
    private static final int TRIES = 3;

    public enum RequestMethod {
        GET,
        POST
    }

    /** A reply: its status and text. */
    public static class RequestResult {
        public int status_code;
        private final String text;

        RequestResult(int statusCode, String text) {
            this.status_code = statusCode;
            this.text = text;
        }

        public String getString() {
            return text;
        }
    }

    private HttpUtil() {
    }

    /**
     * Sends baseUrl + method with the alternating name/value pairs form-encoded, trying again when
     * the connection fails.
     */
    public static RequestResult requestRetryHttp(Context ctx, RequestMethod requestMethod, String baseUrl,
            String method, String[] nameValuePairs, Map<String, String> headers) throws HttpUtilException {
        RequestException last = null;
        for (int i = 0; i < TRIES; i++) {
            try {
                // The enum is mapped to HttpMethod by name, so both enums must keep matching
                // constant names. A mismatch makes valueOf throw IllegalArgumentException, which
                // the generic catch wraps with no retry.
                HttpResponse response = HttpHelper.request(ctx, HttpMethod.valueOf(requestMethod.name()), baseUrl,
                        method, nameValuePairs, headers);
                // Any status is returned, not only 200, so callers must check status_code
                // themselves.
                return new RequestResult(response.getStatusLine().getStatusCode(),
                        EntityUtils.toString(response.getEntity(), "UTF-8"));
            } catch (RequestException e) {
                LogUtil.d("HttpUtil", method + " try " + (i + 1) + " failed: " + e.getCause());
                last = e;
            } catch (Exception e) {
                // Failures such as reading the entity are not retried.
                throw new HttpUtilException(method, e);
            }
        }
        // Reached only after all three attempts threw RequestException. last holds the third
        // attempt's exception as the cause.
        throw new HttpUtilException(method, last);
    }
}
