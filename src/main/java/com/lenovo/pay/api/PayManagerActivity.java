package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.lenovo.pay.mobile.utils.ResourceProxy;

/**
 * The local cashier: it runs PayProxy's session on the order string in input_param and ends with
 * the session's result.
 */
public class PayManagerActivity extends Activity {

    private final PayProxy payManager = new PayProxy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        payManager.startpay(this, getIntent().getStringExtra("input_param"), new Handler(), LenovoPayApi.m_iAppCallbackListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return payManager.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        payManager.onDestroy();
        super.onDestroy();
    }

    /** The session's result: hands it to the caller and closes the cashier. */
    public void onResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
        overridePendingTransition(ResourceProxy.getAnim(this, "com_lenovo_pay_anim_enter"),
                ResourceProxy.getAnim(this, "com_lenovo_pay_anim_exit"));
    }
}
