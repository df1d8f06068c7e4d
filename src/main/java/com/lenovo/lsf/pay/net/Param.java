package com.lenovo.lsf.pay.net;

import android.app.Activity;

import com.lenovo.lsf.pay.net.request.BaseRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;

/**
 * One pay-server request for HttpTask: where it goes, what it sends, what parses the reply and who
 * hears of it.
 */
class Param {

    final Activity context;
    final String uri;
    final BaseRequest request;
    BaseResponse response;
    final IServiceListener listener;
    long delayMillions;

    Param(Activity context, String uri, BaseRequest request, BaseResponse response, IServiceListener listener) {
        this.context = context;
        this.uri = uri;
        this.request = request;
        this.response = response;
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "Param[" + uri + "]";
    }
}
