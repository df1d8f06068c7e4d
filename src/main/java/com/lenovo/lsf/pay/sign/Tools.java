package com.lenovo.lsf.pay.sign;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * Signs request texts for the pay server.
 */
public class Tools {

    private Tools() {
    }

    /**
     * Lower-case hex MD5 of the content followed by the key, in the given charset; "" when there
     * is no key or the charset is unknown.
     */
    public static String sign(String content, String key, String charset) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((content + key).getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
