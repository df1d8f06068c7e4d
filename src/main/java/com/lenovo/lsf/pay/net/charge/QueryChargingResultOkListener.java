/*
 * Handles the button of the waiting dialog shown after pending replies use up the countdown. It
 * closes the progress dialog and does nothing more.
 */
package com.lenovo.lsf.pay.net.charge;

import android.view.View;

import com.lenovo.lsf.pay.ui.MyClickListener;

class QueryChargingResultOkListener extends MyClickListener{
	final QueryChargingResultListener listener;
	
	QueryChargingResultOkListener(QueryChargingResultListener _listener){
		listener = _listener;
	}
	
	@Override
	public void onDlgClick(View v) {
		listener.finishProgressDialog();
	}
}
