/*
 * Full-screen dialog that hosts a WebView on the Tenpay payment page. A spinner is shown while
 * each page loads. Navigation is watched for URLs under the pay server address: "pay_result=0"
 * reports success and any other result address reports failure. A load error reports PayError, and
 * the back key either steps back through web history or cancels. The transaction id and callback
 * must be set before show(), because onCreate builds the WebView and starts loading at that point.
 */
package com.lenovo.lsf.pay.plugin.tenpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.NotificationBarUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.ToolUtils;

@SuppressLint({"SetJavaScriptEnabled"})
public class TenPayWebViewDialog extends Dialog
{
  private static final String TAG = "TenPayWebViewDialog";
  // The result-URL path calls this without a null check, while the error and back-key paths check
  // it, so it must be set before a result address can load.
  ITenPayWebViewCallback paycallback;
  // Created in onCreate and set to null once a result URL is handled, so later page events cannot
  // show it again.
  ProgressDialog m_pDialog;
  Activity m_acActivity;
  private Context mContext;
  private WebView m_WebView;
  private String m_url;
  // Only stored for callers to read back through getTransId; the dialog itself never uses it.
  private String transId;

  public TenPayWebViewDialog(Activity context, String url)
  {
    super(context, android.R.style.Theme_Light);
    this.mContext = context;
    this.m_acActivity = context;
    this.m_url = url;
  }

  public void setTransId(String id) {
    this.transId = id;
  }

  public void SetPayCallback(ITenPayWebViewCallback callback) {
    this.paycallback = callback;
  }

  private void addLoadingProgress() {
    if (this.m_pDialog == null) {
      this.m_pDialog = new ProgressDialog(this.m_acActivity);
      // The spinner cannot be cancelled, so only page events or dismiss() close it.
      this.m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      this.m_pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.m_pDialog.setMessage(this.m_acActivity.getResources().getString(ResourceProxy.string(this.mContext,"com_lenovo_lsf_pay_tenpay_loading_text")));
      this.m_pDialog.setIndeterminate(false);
      this.m_pDialog.setCancelable(false);
      this.m_pDialog.setCanceledOnTouchOutside(false);
    }
  }

  @SuppressLint({"InlinedApi", "NewApi"})
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setFitsSystemWindows below keeps the page out from under the translucent bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      NotificationBarUtil.getInstance().setDarkStatus(window, true);
    }
    // Window features must be requested before any content is added, so this comes before
    // addContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    RelativeLayout layout = new RelativeLayout(getContext());
    // Fitting system windows is only needed on KitKat and later, the same versions that get the
    // translucent bars.
    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) layout.setFitsSystemWindows(true);
    layout.setLayoutParams(layoutParams);
    this.m_WebView = new WebView(this.m_acActivity);
    this.m_WebView.setVerticalScrollBarEnabled(false);
    this.m_WebView.setHorizontalScrollBarEnabled(false);
    this.m_WebView.getSettings().setJavaScriptEnabled(true);
    this.m_WebView.requestFocus();
    this.m_WebView.setFocusable(true);
    this.m_WebView.setFocusableInTouchMode(true);
    this.m_WebView.requestFocus();
    this.m_WebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    // Every load fetches from the network, so a payment page is never served from an old cache
    // entry.
    this.m_WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Wide viewport with overview mode shows pages laid out for wide screens zoomed out to fit the
    // dialog.
    this.m_WebView.getSettings().setUseWideViewPort(true);
    this.m_WebView.getSettings().setLoadWithOverviewMode(true);
    layout.addView(this.m_WebView);
    addContentView(layout, layoutParams);
    this.m_WebView.loadUrl(this.m_url);
    addLoadingProgress();
    this.m_WebView.setWebViewClient(new WebViewClient() {
    	 
        @Override
        public void onPageFinished(WebView view, String url) {
        	LogUtil.e(TAG,"WebViewClient onPageFinished");
        	// m_pDialog is null after a result URL was intercepted, hence the check.
        	if(m_pDialog != null) {
        		m_pDialog.dismiss();
        	}
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	if(null != m_pDialog){
        		m_pDialog.show();
            }	
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	LogUtil.e(TAG,"url " + url);
        	// Only addresses that start with the pay server address from ToolUtils are
        	// intercepted. For example, a result URL there containing "pay_result=0" gives
        	// success, and one with "pay_result=1" gives failure. Any other address loads
        	// normally.
        	if(url.startsWith(ToolUtils.getPayServerAddress(m_acActivity)))
        	{
        		if(url.contains("pay_result=0")) 
        		{	
        			
        			// dismiss() runs before the callback and also closes the spinner, so the
        			// handler sees a closed dialog.
        			dismiss();
        			paycallback.PaySuccess();
        		
        		}
        		else
        		{
        		
        			dismiss();
        		
        			paycallback.PayFailed();
        	
        		}
        		// Stopping the load and dropping the spinner keeps late page events from reopening
        		// it over a closed dialog.
        		view.stopLoading();
        		m_pDialog = null;
        		// Handled here, so the WebView does not load the result address itself.
        		return true;
        	}
            return super.shouldOverrideUrlLoading(view, url);
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode,
                        String description, String failingUrl) {
        	 LogUtil.e(TAG,"onReceivedError");
           // Only the spinner is closed here; closing the dialog is left to the PayError callback.
           if(null!=m_pDialog)
               m_pDialog.dismiss();
                        	
           super.onReceivedError(view, errorCode, description, failingUrl);
           if(paycallback!=null)
             paycallback.PayError(description);
        }
        
  });
}
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The current URL is read first, because the login check below depends on it.
	String url = m_WebView.getUrl();
	LogUtil.e("onKeyDown curr url:"+url);
	if(keyCode == KeyEvent.KEYCODE_BACK) {
		// Example: history [pay page, login page] allows one step back and not two, so back on the
		// login page cancels rather than returning to the pay page.
		if(m_WebView.canGoBackOrForward(-1) && !m_WebView.canGoBackOrForward(-2) && url != null && url.contains("login.")) {//only one history step left and on a login page: cancel instead of going back 
			if(paycallback != null) {
			   paycallback.PayCancel();
			}
		} else {
			// Going back inside the WebView consumes the key, so the dialog stays open.
			if(m_WebView.canGoBack()) {
			   m_WebView.goBack();
			   return true;
			} else {
			   if(paycallback != null) {
			       paycallback.PayCancel();
			   }
			}
		}		
	}
    // After a cancel, the dialog's own back handling still runs.
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void dismiss()
  {
        // Overridden so the spinner never outlives the dialog, whichever path closes it.
        if(null!=m_pDialog)
            m_pDialog.dismiss();
        super.dismiss();
  }
  public String getTransId() {
		return this.transId;
	}
  // The four payment outcomes the dialog reports. PayError receives the WebView's error
  // description, and PaySuccess only means the page reported success.
  public static  interface ITenPayWebViewCallback
  {
    public abstract void PaySuccess();

    public abstract void PayError(String paramString);

    public abstract void PayCancel();

    public abstract void PayFailed();
  }
}
