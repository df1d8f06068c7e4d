/*
 * Shows a welcome screen after sign-in with the user name passed in the intent, then leaves on its
 * own after a delay. The delay comes from the lenovoid:welcomeFrame metadata: 3 seconds by
 * default, 0 for values at or below zero, the value itself for 1 to 10, and 3 for anything larger
 * or unparsable. When the delay ends, a game app fetches st data and a user id in the background
 * and shows the pop window through PopWindowApi before finishing; other apps just finish. The
 * switch-account button opens the account page and finishes at once, and the mbChangeAccount flag
 * it sets keeps the pop window from showing. The two listeners live in static fields set through
 * setLisener and setCallback; callback goes to the account page and mLisener to the pop window.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsTracker2;
import com.lenovo.lsf.lenovoid.userauth.LoginStateChecker;
import com.lenovo.lsf.lenovoid.userauth.UserAuthManager;
import com.lenovo.lsf.lenovoid.utility.Utility;
import com.lenovo.pop.api.PopWindowApi;
import com.lenovo.pop.utility.ResourceProxy;

public class KeyLoginActivity extends Activity {
    protected static final int MESSAGE_SHOW_VBCENTER = 0;
    private static final String TAG = "WelcomeActivity";
    String mUserName;
    private Context mContext;
    private TextView mName;
    private Button mAccountManager;
    /**
     * Static, so it is shared by every instance and outlives this activity until replaced; handed
     * to the pop window.
     */
    static OnAuthenListener mLisener;
    /**
     * Static; handed to the account page when the user switches accounts.
     */
    static OnAuthenListener callback;
    /**
     * Rid from the launching intent, forwarded to the account page on switch.
     */
    String mRid;

    private static final int spreadrequestCode = 0x0a;
    /**
     * Rid used for both the st data and user id requests made before the pop window.
     */
    private static final String PAY_RID = "cashier.lenovomm.com";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must precede setContentView; requesting a window feature after content is set throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(ResourceProxy.getLayout(mContext, "com_lenovo_lsf_sso_suss"));
        mUserName = getIntent().getStringExtra("uname");
        mRid = getIntent().getStringExtra("rid");
        // Type "id" is looked up without the com_lenovo_lsf_ prefix; the greeting depends on
        // whether LoginStateChecker reports a first login.
        TextView loginedTextView = (TextView) findViewById(getIdentifier(this, "id", "keylogin_toast_logined"));
        if (LoginStateChecker.isFirstLogin()) {
            loginedTextView.setText(getString(ResourceProxy.getResource(this, "string", "com_lenovo_lsf_string_welcome_text")));
        } else {
            loginedTextView.setText(getString(ResourceProxy.getResource(this, "string", "com_lenovo_lsf_string_welcome_comeback")));
        }

        mName = (TextView) findViewById(getIdentifier(this, "id", "keylogin_name"));
        // The name and button views are null-checked, so a layout without them still works, while
        // the welcome text view above is used without a check.
        if (mName!=null) {
            mName.setText(mUserName);
        }
        mAccountManager = (Button) findViewById(getIdentifier(this, "id", "account_manager"));
        if (mAccountManager!=null) {
            mAccountManager.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsTracker2.trackEvent("lenovoid_swich_account", "switch_account");
                    // Only the first tap acts; mbChangeAccount is set before finishing so the
                    // pending runnable will not show the pop window.
                    if (mbFirstClick) {
                        mbFirstClick = false;
                        mbChangeAccount = true;
                        UserAuthManager.getInstance().showAccountPage(KeyLoginActivity.this, mRid,callback);
                        KeyLoginActivity.this.finish();
                    }

                }
            });
        }

        // Worked cases: metadata "5" gives 5 s, "0" or "-2" gives 0, "15" leaves 3, and "abc" is
        // caught and leaves 3.
        int delayTime = 3;
        String delay = Utility.getLenovoMetaData("lenovoid:welcomeFrame",mContext);
        if (!TextUtils.isEmpty(delay)) {
            try {
                int temp = Integer.parseInt(delay);
                if (temp <= 0) {
                    delayTime = 0;
                } else if (temp <=10) {
                    delayTime = temp;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Created on the main thread in onCreate, so the delayed runnable runs on the UI thread.
        handler = new Handler();
        Runnable runnable = new Runnable() {

            // Checked when the runnable fires, so a switch during the delay prevents the pop
            // window. In non-game apps the screen just finishes.
            public void run() {
                if (mbChangeAccount == false && Utility.isGame()) {
                    popWithst();
                } else {
                    finish();
                }
            }
        };

        // Run the Runnable after the configured delay in seconds
        handler.postDelayed(runnable, delayTime * 1000);
    }

    boolean mbChangeAccount = false;
    private Handler handler;
    /**
     * Stores into a static field, so the listener persists across instances until replaced.
     */
    public static void setLisener(OnAuthenListener lisener) {
        mLisener = lisener;
    }

    public static void setCallback(OnAuthenListener back) {
        callback = back;
    }

    /**
     * Prefixes com_lenovo_lsf_ to every type except "id", then looks the name up in the app's own
     * package; returns -1 for a null context and 0 when Resources.getIdentifier finds nothing, so
     * ("string","x") looks up com_lenovo_lsf_x.
     */
    public static int getIdentifier(Context context, String type, String resouceName) {
        if (context == null) {
            return -1;
        }
        if (!"id".equals(type)) {
            resouceName = "com_lenovo_lsf_" + resouceName;
        }
        final Resources res = context.getResources();
        return res.getIdentifier(resouceName, type, context.getPackageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed runnable so it cannot call popWithst or finish after destruction.
        handler.removeCallbacksAndMessages(null);
        if (mLisener != null&&mbChangeAccount== false) {
        }
    }

    /**
     * Both network calls run in doInBackground, off the UI thread; the st data is returned and the
     * user id stored in the userId field, then onPostExecute hands the st data to newHandler.
     */
    final void popWithst(){
        AsyncTask<Void, Void, String> tasks = new AsyncTask<Void, Void, String>() {

            protected String doInBackground(Void... params) {
                String st = LenovoIDApi.getStData(KeyLoginActivity.this, PAY_RID, true);
                userId = LenovoIDApi.getUserId(KeyLoginActivity.this, st, PAY_RID).getUserId();
                return st;
            }

            @Override
            protected void onPostExecute(String result) {
                Message message = new Message();
                message.what = 0;
                message.obj = result;
                // Sent with what 0, the only case newHandler handles.
                newHandler.sendMessage(message);

            }
        };
        tasks.execute();

    }
    /**
     * Built when the activity is instantiated on the main thread, so handleMessage runs there;
     * case 0 shows the pop window with the stored userId, the intent's user name and the st data,
     * then finishes.
     */
    Handler newHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    PopWindowApi.popWindowForGameSDK(KeyLoginActivity.this, userId, mUserName, (String)msg.obj,
                            mLisener,false);
                    finish();

            }
        }
    };

    boolean mbFirstLogin = true;
    /**
     * Turned false by the first switch-account tap.
     */
    boolean mbFirstClick = true;
    /**
     * Empty until popWithst's background step fills it.
     */
    String userId = "";
    /**
     * The back key does nothing. The screen leaves only through the account switch or when the
     * delay ends, in games after the pop window.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
