package com.lenovo.pop.net;

/**
 * An ad server request that got no reply.
 */
public class RequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public RequestException(String message, Throwable cause) {
		super(message, cause);
	}
}
