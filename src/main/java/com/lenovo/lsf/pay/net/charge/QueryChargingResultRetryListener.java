/*
 * Handles the query-now button. It refills requestCount to requestMaxTimes, giving a full new
 * round of automatic retries, and sends message 1 at once so the next query starts immediately.
 */
package com.lenovo.lsf.pay.net.charge;

import android.view.View;

import com.lenovo.lsf.pay.ui.MyClickListener;

class QueryChargingResultRetryListener extends MyClickListener {
	final QueryChargingResultListener listener;
	
	QueryChargingResultRetryListener(QueryChargingResultListener _listener){
		listener = _listener;
	}
	
	@Override
	public void onDlgClick(View v) {
		listener.result.requestCount = listener.result.requestMaxTimes;
		listener.result.mHandler.sendEmptyMessage(1);
	}	
}
