/*
 * Handles the button of the error dialog that QueryChargingResultListener shows for error code
 * 332. It closes the progress dialog, then ends the payment through payFail.
 */
package com.lenovo.lsf.pay.net.charge;

import android.view.View;

import com.lenovo.lsf.pay.ui.MyClickListener;

class QueryChargingResultFailListener extends MyClickListener{
	final QueryChargingResultListener listener;
	
	QueryChargingResultFailListener(QueryChargingResultListener _listener){
		listener = _listener;
	}
	
	@Override
	public void onDlgClick(View v) {
		listener.finishProgressDialog();
		listener.result.mPayActivity.payFail();
	}
}
