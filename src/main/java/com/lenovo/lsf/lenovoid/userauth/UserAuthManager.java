package com.lenovo.lsf.lenovoid.userauth;

import android.app.Activity;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;

/**
 * The account page: switching account signs the current account out and signs in again.
 */
public class UserAuthManager {

    private static final UserAuthManager INSTANCE = new UserAuthManager();

    public static UserAuthManager getInstance() {
        return INSTANCE;
    }

    public void showAccountPage(Activity activity, String rid, OnAuthenListener listener) {
        LenovoIDApi.signOut(activity);
        LenovoIDApi.getStDataByQuickLogin(activity, rid, listener, true, null);
    }
}
