/*
 * Watches the SMS content provider and pulls a numeric verification code out of the newest
 * matching unread inbox message. The constructor registers the observer, so it is live as soon as
 * it is created. Each change schedules a read one second later on mHandler; after that read the
 * observer unregisters itself whether or not a code was found. A found code goes to the
 * SmsVerifyCodeReceiver, and regist starts listening again.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsTracker2;
import com.lenovo.lsf.lenovoid.utility.ResourceProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信观察者
 * 
 */
public class LenovoSMSReceiver extends ContentObserver {

    private static final int SMS_RECEIVED = 0x01;

    private Uri uri;
    private ContentResolver contentResolver;
    private Context mContext;

    SmsVerifyCodeReceiver smsVerifyCodeReceiver;

    public LenovoSMSReceiver(Activity activity, SmsVerifyCodeReceiver smsVerifyCodeReceiver) {
        // Change callbacks are delivered on the activity's main looper.
        super(new Handler(activity.getMainLooper()));
        uri = Uri.parse("content://sms/");
        contentResolver = activity.getContentResolver();
        mContext = activity;
        contentResolver.registerContentObserver(uri, true, this);
        this.smsVerifyCodeReceiver = smsVerifyCodeReceiver;
    }

    public void unRegist() {
        contentResolver.unregisterContentObserver(this);
        // Also drops any read already scheduled, so none runs after unregistering.
        mHandler.removeMessages(SMS_RECEIVED);
    }

    public void regist() {
        contentResolver.registerContentObserver(uri, true, this);
    }
    @Override
    public void onChange(boolean selfChange) {
        // A burst of changes queues one message per change, but the first read unregisters and
        // removes the rest, so normally only one read runs.
        mHandler.sendEmptyMessageDelayed(SMS_RECEIVED, 1000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SMS_RECEIVED) {
                String mVerifyCode = getVerifyCode();
                if (mVerifyCode!=null) {
                    smsVerifyCodeReceiver.onReceive(mVerifyCode);
                }
                unRegist();
            }
        };
    };

    public String getVerifyCode(){
        String[] projection = new String[] {
            "_id", "address", "person",
            "body", "date", "type",
        };
        // Type 1 with read 0 selects unread received messages; sorting by date descending means
        // the newest match wins.
        String where = "type = 1 and read = 0";
        Cursor cursor = contentResolver.query(uri, projection, where, null, "date desc");
        if (null != cursor) {
            String body = null;
            int bodyColumn = cursor.getColumnIndex("body");
            while (cursor.moveToNext()) {
                body = cursor.getString(bodyColumn);
                // A body counts only if it contains both localized strings, the product name and
                // the verification-code label.
                if (body.contains(mContext.getString(ResourceProxy.getResource(mContext, "string", "com_lenovo_lsf_ui_name"))) && body.contains(mContext.getString(ResourceProxy.getResource(mContext,"string","com_lenovo_lsf_register_string_verifycode")))) {
                    String verifyCode = match(body);
                    if (verifyCode!=null) {
                        // Closed here before the early return, and after the loop otherwise.
                        cursor.close();
                        AnalyticsTracker2.trackEvent("lenovoid_findPwd", "get_captcha_from_sms_database");
                        return verifyCode;
                    }
                }
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Removes every non-digit and joins what is left, so "Code 1234, valid 5 min" yields "12345";
     * returns null when no digits remain.
     */
    private String match(String text){
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(text);
        text = matcher.replaceAll("");
        String verifyCode = text.trim();
        if (!verifyCode.equals("")) {
            return verifyCode;
        }
        return null;
    }
}
