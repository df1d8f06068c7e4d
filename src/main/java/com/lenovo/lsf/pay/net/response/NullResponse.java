package com.lenovo.lsf.pay.net.response;

/**
 * The reply of a request that got none: it carries only the error code.
 */
public class NullResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    @Override
    public void parseJson(String json) {
    }
}
