package com.lenovo.lsf.pay.net;

/**
 * Told when the pay session's init has finished.
 */
public interface IInitListener {

	void onAfterInit(int errorCode, String userId, String appUserId);
}
