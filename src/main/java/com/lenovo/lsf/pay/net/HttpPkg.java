package com.lenovo.lsf.pay.net;

/**
 * A pay-server reply.
 */
class HttpPkg {

    private final String body;

    HttpPkg(String body) {
        this.body = body;
    }

    String getBody() {
        return body;
    }
}
