/*
 * Each implementation fills itself from the server's JSON reply text.
 */
package com.lenovo.lsf.pay.net.response;

import java.io.Serializable;

/**
 * A pay-server reply.
 */
public interface IResponse extends Serializable {

	void parseJson(String json);
}
