package com.lenovo.pop.net;

/**
 * HTTP methods of the ad server requests.
 */
public enum HttpMethod {
	GET,
	POST
}
