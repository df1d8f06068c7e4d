package com.lenovo.pay.service.message.parameter;

import org.json.JSONObject;

/**
 * A value read from a JSON object.
 */
public interface IParseJSON {

	Object parseJson(JSONObject jo);
}
