/*
 * Receives a message carrying a token under the "name" key and stores it as the app key in the
 * shared PayParams singleton. A missing token is stored as null. In every case it then calls the
 * AccountManager's onStFetched and afterwards handleSt with the manager's activity and the token.
 */
package com.lenovo.pay.service;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.pay.service.message.parameter.PayParams;

@SuppressLint("HandlerLeak")
class StartTaskHandler extends Handler {

    StartTaskHandler(AccountManager processor) {
        this.processor = processor;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil.e("StartTask", "" + System.currentTimeMillis());
        Bundle bundle = msg.getData();
        // A missing key gives null, and that null is still stored and passed to handleSt below.
        String lenovoSt = bundle.getString("name");
        if (null == lenovoSt) {
            LogUtil.e("StartTask", "getLenovoSt failed");
            PayParams.getInstance().setAppKey(null);
        } else {
            LogUtil.e("StartTask", "getLenovoSt success");
            PayParams.getInstance().setAppKey(lenovoSt);
        }
        // onStFetched always runs before handleSt, including when the token is null.
        processor.onStFetched();
        processor.handleSt(processor.activity, lenovoSt);
    }

    final AccountManager processor;
}
