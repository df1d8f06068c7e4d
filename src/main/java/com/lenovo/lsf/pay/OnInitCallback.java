package com.lenovo.lsf.pay;

/**
 * Told when PayManager's init has finished.
 */
public interface OnInitCallback {

	void onInitFinishCallback();
}
