/*
 * Parses an update-check reply. The shared envelope is read first, and only a success code makes
 * it copy version codes, a download URL and a forced-update flag from the body. Any other code
 * leaves these fields at their defaults, so forcedUpdate stays false. A successful reply without a
 * body fails with a JSONException thrown unchecked.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

/**
 * 升级协议返回对象
 *
 */
public class ApkUpdateInfoResponse extends BaseResponse {

	private static final long serialVersionUID = 2483680067135420447L;

	private long baseVersionCode;
	private long baseNewVersionCode;

	/** 最新版本APK versionCode */
	private long updateVersionCode;
	/** 最新版本APK下载地址 */
	private String downLoadUrl;
	/** 是否强制升级 */
	private boolean forcedUpdate = false;

	public void setUpdateVersionCode(long updateVersionCode) {
		this.updateVersionCode = updateVersionCode;
	}

	public void setBaseVersionCode(long baseVersionCode) {
		this.baseVersionCode = baseVersionCode;
	}

	public void setBaseNewVersionCode(long baseNewVersionCode) {
		this.baseNewVersionCode = baseNewVersionCode;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public void setForcedUpdate(boolean forcedUpdate) {
		this.forcedUpdate = forcedUpdate;
	}

	/**
	 * Runs the base parse first because errorCode and mBodyJsonObject are only valid after it.
	 * Each key is copied only when it is present and non-null, so an instance reused across calls
	 * keeps earlier values for missing keys.
	 */
	@Override
	public void parseJson(String response) {
		try {
			super.parseJson(response);
			// Compares against 0, the value of RETCODE_SUCCESS, so error replies skip body parsing
			// entirely.
			if (errorCode == 0) {
				if (null == mBodyJsonObject) {
					throw new JSONException("body is null");
				}
				if (!mBodyJsonObject.isNull("baseVersionCode")) {
					baseVersionCode = mBodyJsonObject.getLong("baseVersionCode");
				}
				if (!mBodyJsonObject.isNull("baseNewVersionCode")) {
					baseNewVersionCode = mBodyJsonObject
							.getLong("baseNewVersionCode");
				}
				if (!mBodyJsonObject.isNull("updateVersionCode")) {
					updateVersionCode = mBodyJsonObject.getLong("updateVersionCode");
				}
				if (!mBodyJsonObject.isNull("downLoadUrl")) {
					downLoadUrl = mBodyJsonObject.getString("downLoadUrl");
				}
				// getBoolean accepts a boolean or the text true or false. Anything else raises a
				// JSONException, which leaves through sneakyThrow.
				if (!mBodyJsonObject.isNull("forcedUpdate")) {
					forcedUpdate = mBodyJsonObject.getBoolean("forcedUpdate");
				}

			}
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public String toString() {
		super.toString();
		StringBuffer response = new StringBuffer();
		return response.toString();
	}

	public long getBaseNewVersionCode() {
		return baseNewVersionCode;
	}

	public long getBaseVersionCode() {
		return baseVersionCode;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public long getUpdateVersionCode() {
		return updateVersionCode;
	}

	public boolean isForcedUpdate() {
		return forcedUpdate;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
