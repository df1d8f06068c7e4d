package com.lenovo.lsf.lenovoid.ui.minewebview;

/**
 * The Lenovo ID page's WebView: its client shows the loading and empty views, and the page reaches
 * the app through the "lenovoid" JavaScript object.
 */
public class HomeWebView extends BaseWebView {

    public HomeWebView(HomeHtmlActivity activity) {
        super(activity);
        setWebViewClient(new BaseWebViewClient(activity));
        addJavascriptInterface(new HomeJsInterface(activity, this), "lenovoid");
    }
}
