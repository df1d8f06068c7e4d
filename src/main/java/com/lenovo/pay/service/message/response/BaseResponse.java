/*
 * Parses the common reply envelope that each response subclass extends. parseJson turns the text
 * into a JSON object, records resultCode, errorMsg and errorUrl, and keeps the body object for the
 * subclass. Subclasses call this first and read mBodyJsonObject only when errorCode is 0. JSON
 * errors leave as the original JSONException, thrown without being declared.
 */
package com.lenovo.pay.service.message.response;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 请求回包基类 所有response要继承此类
 * 
 */
public class BaseResponse implements IResponse, Serializable {
	
	private static final long serialVersionUID = -9202709350423042613L;

	public final static int RETCODE_SUCCESS = 0;
	/** 表示有缺少参数的情况 */
	public final static int RETCODE_LESS_PARAM = 2;

	/** 表示打开session 老的 */
	public final static int RETCODE_OPEN_SESSION_OLD = 9;

	/** 表示通讯异常错误码 */
	public final static int RETCODE_NETWORK_EXCEPTION = -1;

	/** 表示通讯异常错误码:无网络情况 */
	public final static int RETCODE_NETWORK_EXCEPTION_NO_RESP = -99;
	/** 表示未连接错误码 */
	public final static int RETCODE_UNNCONNECT = -2;

	/** 表示数据异常错误码 */
	public final static int RETCODE_DATA_ERROR = -3;

	/** 返回码 */
	protected int errorCode = RETCODE_NETWORK_EXCEPTION;
	/** 返回码描述 String 可以打印,显示错误 */
	protected transient String errorMsg = "";
	/** 错误码对应的解决问题的文档网址,可能没有 */
	protected transient String errorUrl = "";

	protected transient StringBuffer mBuffer;

	/**
	 * Like the other transient fields, this one is not written by Java serialization. After
	 * deserialization it is null, as are errorMsg and errorUrl, while errorCode is kept.
	 */
	protected transient JSONObject mJsonObject;

	/**
	 * Set only when the reply has a non-null body, so on a reused instance an earlier body remains
	 * when a later reply has none.
	 */
	protected transient JSONObject mBodyJsonObject;

	public BaseResponse() {

	}

	@Override
	public void parseJson(String response) {
		try {
			if (null == response || "".equals(response)) {
				throw new JSONException("response is null.");
			}
			JSONTokener jsonParser = new JSONTokener(response);
			// A top-level array or plain value makes this cast throw ClassCastException, which the
			// catch below does not handle.
			mJsonObject = (JSONObject) jsonParser.nextValue();

			// A reply without a usable resultCode is marked RETCODE_DATA_ERROR (-3), so
			// subclasses, which require 0, skip its body.
			if (!mJsonObject.isNull("resultCode")) {
				errorCode = mJsonObject.getInt("resultCode");
			} else {
				// 认为数据错误
				errorCode = RETCODE_DATA_ERROR;
			}

			if (!mJsonObject.isNull("errorMsg")) {
				errorMsg = mJsonObject.getString("errorMsg");
			}

			if (!mJsonObject.isNull("errorUrl")) {
				errorUrl = mJsonObject.getString("errorUrl");
			}

			if (!mJsonObject.isNull("body")) {
				mBodyJsonObject = mJsonObject.getJSONObject("body");
			}
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 提供给外部调用的工具方法 用于解析下发的json字符串的 JSONArray数组.
	 * 该方法也是提供给parseJson方法的实现类适用的，所以特意定义public类型。
	 * 
	 * @param jsonArray
	 * @return 字符串数组, 数组为null或为空时返回null
	 */
	public String[] parseArray(JSONArray jsonArray) {
		// Returns null for both a null and an empty array, so callers cannot tell them apart.
		// Otherwise the elements keep their order, e.g. ["a","b"] gives {"a","b"}.
		try {
			if (null == jsonArray) {
				return null;
			}
			int length = jsonArray.length();
			if (length == 0) {
				return null;
			}
			String[] strs = new String[length];
			for (int i = 0; i < length; i++) {
				strs[i] = jsonArray.getString(i);
			}
			return strs;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorUrl(String errorUrl) {
		this.errorUrl = errorUrl;
	}

	/**
	 * 获取响应码
	 * 
	 * @return
	 */
	public int getErrorCode() {
		return this.errorCode;
	}

	/**
	 * 获取响应消息
	 * 
	 * @return
	 */
	public String getErrorMsg() {
		return this.errorMsg;
	}

	/**
	 * 获取错误Url地址.
	 * 
	 * @return
	 */
	public String getErrorUrl() {
		return this.errorUrl;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
