package com.lenovo.pay.service;

import com.lenovo.pay.service.message.response.BaseResponse;

/**
 * Listener of one cashier request.
 */
public interface IServiceListener {

	void onPreExecute();

	void onPostExeute(BaseResponse response);

	void finishProgressDialog();
}
