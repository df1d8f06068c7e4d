package com.lenovo.pay.mobile.utils;

import android.content.Context;

/**
 * The cashier's settings, in the same preferences as the V-coin centre's (pay_default).
 */
public class PreferencesHelper extends com.lenovo.lsf.pay.utils.PreferencesHelper {

    public PreferencesHelper(Context context) {
        super(context);
    }
}
