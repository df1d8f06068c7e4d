/*
 * Passes each click to onDlgClick, so subclasses implement only that method.
 */
package com.lenovo.pay.mobile.listener;

import android.view.View;

/**
 * A dialog button's action.
 */
public abstract class DialogClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		onDlgClick(v);
	}

	public abstract void onDlgClick(View v);
}
