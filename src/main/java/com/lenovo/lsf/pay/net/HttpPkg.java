/*
 * Holds the text of one reply, set once when the object is built.
 */
package com.lenovo.lsf.pay.net;

/**
 * A pay-server reply.
 */
public class HttpPkg {

    private final String body;

    HttpPkg(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
