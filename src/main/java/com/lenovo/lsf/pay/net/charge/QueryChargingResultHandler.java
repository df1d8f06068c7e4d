/*
 * Runs each scheduled re-query. A message with what 1 calls loopQueryChargeResult again with the
 * stored request and listener, and other messages are ignored.
 */
package com.lenovo.lsf.pay.net.charge;

import android.os.Handler;
import android.os.Message;

class QueryChargingResultHandler extends Handler{
	final QueryChargingResult result;
	
	QueryChargingResultHandler(QueryChargingResult _result){
		result = _result;
	}
	 
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1){
			result.loopQueryChargeResult(result.request,result.listener);
		}
	}
}
