package com.lenovo.lsf.pay.utils;

/**
 * The buttons of DialogUtil's dialog.
 */
public interface AlertDialogOperate {

	void operate();

	void cancel();

	void physicalclose();
}
