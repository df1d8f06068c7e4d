package com.lenovo.lsf.pay.net;

import com.lenovo.lsf.pay.net.response.BaseResponse;

/**
 * Listener of one pay-server request.
 */
public interface IServiceListener {

	void onPreExecute();

	void onPostExeute(BaseResponse response);

	void finishProgressDialog();
}
