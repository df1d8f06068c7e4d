package com.lenovo.lsf.pay.net;

/**
 * A form request that got no reply after its tries.
 */
public class HttpUtilException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpUtilException(String message, Throwable cause) {
        super(message, cause);
    }
}
