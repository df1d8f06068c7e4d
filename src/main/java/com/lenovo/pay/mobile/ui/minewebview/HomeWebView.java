package com.lenovo.pay.mobile.ui.minewebview;

/**
 * The H5 pay page's WebView: its client handles the WeChat return and the loading and empty views,
 * and the page reaches the Lenovo ID ticket through the "lenovoid" JavaScript object.
 */
public class HomeWebView extends BaseWebView {

    public HomeWebView(HomeHtmlActivity activity) {
        super(activity);
        setWebViewClient(new BaseWebViewClient(activity));
        addJavascriptInterface(new LenovoIdWebHolder(activity, this), "lenovoid");
    }
}
