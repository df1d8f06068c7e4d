/*
 * Forwards every click to onDlgClick, which each dialog button's subclass supplies.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;

/**
 * A dialog button's action.
 */
public abstract class MyClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		onDlgClick(v);
	}

	public abstract void onDlgClick(View v);
}
