package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

/**
 * One cashier session hosted by an activity, which forwards its keys, results and destroy.
 */
public interface IPayManager {

    void startpay(Activity activity, String params, Handler handler, IPayResultCallback callback);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
