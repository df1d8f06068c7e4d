package com.lenovo.pop.advertise;

import android.content.Context;

/**
 * Posts the signed ad-word activation pairs to the ad server.
 */
class AdwordAuthTask extends ActivityAuthTask {

	AdwordAuthTask(Context context) {
		super(context, "mobile_adword_auth.xhtml");
	}
}
