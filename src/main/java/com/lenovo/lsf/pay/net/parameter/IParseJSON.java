package com.lenovo.lsf.pay.net.parameter;

import org.json.JSONObject;

/**
 * A value read from a JSON object.
 */
public interface IParseJSON {

	Object parseJson(JSONObject jsonObject);
}
