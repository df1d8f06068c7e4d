/*
 * Shows the outcome of a charge, choosing the success or failure layout from the "charge_result"
 * intent extra, where 0 (also the default when the extra is absent) means success. On success, a
 * button or a timer that first fires after five seconds sends the user back to VBCenterActivity.
 * On failure, one button closes this screen and the other returns to VBCenterActivity. The timer
 * is shared by returnToVBCenter and onDestroy, which are both synchronized on the activity, and
 * each of them cancels and clears it.
 */
package com.lenovo.lsf.pay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;

import java.util.Timer;
import java.util.TimerTask;

public class ChargeResultActivity extends BaseActivity {
    
    /**
     * Set to this activity in onCreate and used for every ResourceProxy lookup, so it must be
     * assigned before initView runs.
     */
    private Context mContext;
    private int result = 0;
    private Timer timer;
    
    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = this;
        
        LogUtil.d("ChargeResultActivity", "ChargeResultActivity onCreate");
        
        result = getIntent().getIntExtra("charge_result", 0);
        
        // Any nonzero value, including a negative one, picks the failed layout. initView tests the
        // same value to find buttons that exist only in that layout.
        if (result == 0) {
            setContentView(ResourceProxy.layout(mContext,
                    "com_lenovo_lsf_pay_activity_charge_result_success"));
        } else {
            setContentView(ResourceProxy.layout(mContext,
                    "com_lenovo_lsf_pay_activity_charge_result_failed"));
        }
        
        // Must come after setContentView, because initView looks up the buttons of the layout just
        // chosen.
        initView();
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Leaving the screen (e.g. with back) stops the automatic return.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    private void initView() {
        // charging success
        if (result == 0) {
            
            Button btn = (Button) findViewById(ResourceProxy.id(mContext,
                    "btn_result1"));
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    returnToVBCenter();
                }
            });
            
            timer = new Timer();
            // The task first runs after 5000 ms, on the Timer's own thread rather than the UI
            // thread. It would repeat every 5000 ms, but returnToVBCenter cancels the timer on its
            // first run.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    returnToVBCenter ();
                }
            }, 5000, 5000);
            
        } else {
            // charge failed
            
            Button forward = (Button) findViewById(ResourceProxy.id(mContext, "btn_continue"));
            Button back = (Button) findViewById(ResourceProxy.id(mContext,
                    "btn_return"));

            forward.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Closes only this screen, going back to whatever started it.
                    finish();
                }
            });
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    returnToVBCenter();
                }
            });
        }
    }

    /**
     * Both the button and the timer end here, one at a time. The timer is cancelled first so it
     * cannot fire again once the user has left.
     */
    final synchronized void returnToVBCenter() {
        
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        
        Intent i = new Intent(ChargeResultActivity.this, VBCenterActivity.class);
        // With CLEAR_TOP, if VBCenterActivity is already in the task, the activities above it are
        // finished and it is brought forward instead of a new copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
    
    @Override
    public String getCustomTitle() {
        return getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_charge_result"));
    }
    
}
