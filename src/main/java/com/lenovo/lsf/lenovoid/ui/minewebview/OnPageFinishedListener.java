package com.lenovo.lsf.lenovoid.ui.minewebview;

import android.webkit.WebView;

/**
 * Told when a page has finished loading.
 */
public interface OnPageFinishedListener {

    void onPageFinished(WebView webView);
}
