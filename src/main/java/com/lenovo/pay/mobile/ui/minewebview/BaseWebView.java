package com.lenovo.pay.mobile.ui.minewebview;

import android.content.Context;

/**
 * The H5 pay page's WebView: the Lenovo ID page's, with JavaScript and DOM storage on.
 */
public class BaseWebView extends com.lenovo.lsf.lenovoid.ui.minewebview.BaseWebView {

    public BaseWebView(Context context) {
        super(context);
    }
}
