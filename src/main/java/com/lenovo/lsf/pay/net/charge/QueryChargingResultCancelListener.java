/*
 * Handles the wait button of the dialog QueryChargingResultListener shows after network retries
 * run out. It only closes the progress dialog and starts no new query.
 */
package com.lenovo.lsf.pay.net.charge;

import android.view.View;

import com.lenovo.lsf.pay.ui.MyClickListener;

class QueryChargingResultCancelListener extends MyClickListener {
	final QueryChargingResultListener listener;
	
	QueryChargingResultCancelListener(QueryChargingResultListener _listener){
		listener = _listener;
	}
	
	@Override
	public void onDlgClick(View v) {
		listener.finishProgressDialog();
	}

}
