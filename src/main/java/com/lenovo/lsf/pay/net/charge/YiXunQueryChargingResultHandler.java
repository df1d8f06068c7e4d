/*
 * Schedules re-queries the same way as QueryChargingResultHandler, but for
 * YiXunQueryChargingResult. Message what 1 reruns loopQueryChargeResult with the stored request
 * and listener, and other messages are dropped.
 */
package com.lenovo.lsf.pay.net.charge;

import android.os.Handler;
import android.os.Message;

class YiXunQueryChargingResultHandler extends Handler{
	
	final YiXunQueryChargingResult result;
	
	YiXunQueryChargingResultHandler(YiXunQueryChargingResult _result){
		result = _result;
	}
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1){
			result.loopQueryChargeResult(result.request,result.listener);
		}
	}
}
