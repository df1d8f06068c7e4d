/*
 * Parses only the common envelope (errorCode, errorMsg, errorUrl and body) and adds no fields of
 * its own.
 */
package com.lenovo.pay.service.message.response;

/**
 * 发送CP订单号请求的响应Response对象
 * 
 */
public class SendCpOrderIdResponse extends BaseResponse {
	private static final long serialVersionUID = 2483680067135420447L;

	@Override
	public void parseJson(String response) {
		super.parseJson(response);
	}

	@Override
	public String toString() {
		super.toString();
		return "";
	}

}
