package com.lenovo.lsf.pay.plugin.alipay;

/**
 * The status in Alipay's result text "resultStatus={9000};memo={...};result={...}"; null when it
 * has none.
 */
class Result {

    private static final String KEY = "resultStatus={";

    final String resultStatus;

    Result(String raw) {
        int start = raw == null ? -1 : raw.indexOf(KEY);
        int end = start < 0 ? -1 : raw.indexOf('}', start);
        resultStatus = end < 0 ? null : raw.substring(start + KEY.length(), end);
    }
}
