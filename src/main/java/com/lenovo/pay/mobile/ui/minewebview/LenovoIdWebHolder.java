/*
 * JavaScript bridge: each method starts a new thread that fetches the ticket through LenovoIDApi,
 * then posts the result to TokenMessageHandler. That handler is built here with this holder, so it
 * can reach webView. requestLenovoIdUserId makes a second call with the ticket to read the user
 * id.
 */
package com.lenovo.pay.mobile.ui.minewebview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.utils.Constants;

/**
 * The page's bridge to Lenovo ID: it fetches the ticket or the user id off the main thread and
 * TokenMessageHandler hands it to the page.
 */
class LenovoIdWebHolder {

    final WebView webView;
    private final Context context;
    private final TokenMessageHandler handler;

    LenovoIdWebHolder(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.handler = new TokenMessageHandler(this);
    }

    /**
     * Page script calls this; the blocking ID calls run on their own thread so the bridge call
     * returns at once.
     */
    @JavascriptInterface
    public void requestLenovoIdToken() {
        new Thread("pay-token") {
            @Override
            public void run() {
                handler.obtainMessage(TokenMessageHandler.TOKEN, LenovoIDApi.getStData(context, Constants.RID, true))
                        .sendToTarget();
            }
        }.start();
    }

    @JavascriptInterface
    public void requestLenovoIdUserId() {
        new Thread("pay-userid") {
            @Override
            public void run() {
                String st = LenovoIDApi.getStData(context, Constants.RID, true);
                handler.obtainMessage(TokenMessageHandler.USERID,
                        LenovoIDApi.getUserId(context, st, Constants.RID).getUserId()).sendToTarget();
            }
        }.start();
    }
}
