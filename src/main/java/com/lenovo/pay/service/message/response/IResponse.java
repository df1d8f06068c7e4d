package com.lenovo.pay.service.message.response;

import java.io.Serializable;

/**
 * A cashier server reply.
 */
public interface IResponse extends Serializable {

	void parseJson(String json);
}
