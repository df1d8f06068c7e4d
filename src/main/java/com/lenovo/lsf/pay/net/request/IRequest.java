package com.lenovo.lsf.pay.net.request;

import org.json.JSONObject;

/**
 * A pay-server request body.
 */
public interface IRequest {

	String toJson();

	JSONObject getJSONObject();
}
