package com.lenovo.pop.advertise;

import android.content.Context;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

/**
 * Posts the signed ad-word activation pairs to the ad server.
 */
class AdwordAuthTask extends ActivityAuthTask {

	AdwordAuthTask(Context context, OnAuthenListener listener) {
		super(context, "mobile_adword_auth.xhtml", listener);
	}
}
