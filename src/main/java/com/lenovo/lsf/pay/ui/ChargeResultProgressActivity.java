/*
 * Polls the server for the result of one charge transaction and shows progress until the result is
 * settled. onCreate reads the amount, transaction id, channel, card type and app id from the
 * intent, and finishes at once if the amount is 0 or the id is empty. initView fills in the
 * description and sends the first query. queryChargeResult builds the request and a listener that
 * query hands to ServiceManager. The listener then returns success to the caller or opens
 * ChargeResultActivity, starts a CountDown for a pending order, or calls toFail. reset re-queries,
 * and checkCount caps the number of attempts.
 */
package com.lenovo.lsf.pay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.parameter.Channel;
import com.lenovo.lsf.pay.net.request.QueryChargingResultRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.QueryChargingResultResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.PreferencesHelper;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.StringUtil;

public class ChargeResultProgressActivity extends BaseActivity {
    /**
     * 6000 ms, the length given to each CountDown started when an order is still pending.
     */
    protected static final long SIX_MINITU = 6000;
    protected static final long HALF_MINITU = 30 * 1000;
    private Context mContext;
    private TextView result_description_tv;
    private Button btn_continue;
    private TextView result_not_account;
    private TextView result_kefu;
    private int channel;
    private PreferencesHelper mHelper;
    private int amount;
    private String transID;
    private TextView result_charging_description;
    /**
     * Starts at 1, and reset increments it before each repeat query. Traced through reset, this
     * allows the first query plus four repeats, and the fifth call to reset fails instead of
     * querying.
     */
    private int checkCount = 1;
    private String cardType;
    private String openAppid;
    /**
     * request and listener are rebuilt by queryChargeResult on every query and read by query
     * straight afterwards, so they only hold the latest attempt.
     */
    private QueryChargingResultRequest request;
    private ProgressServiceListener listener;
    
    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = this;
        
        setContentView(ResourceProxy.layout(mContext,
                "com_lenovo_lsf_pay_activity_charge_result_progress"));
        
        amount = getIntent().getIntExtra("charge_amount", 0);
        transID = getIntent().getStringExtra("charge_transid");
        // -100 when the extra is absent. The analytics methods record something only when this
        // equals one of two Channel constants.
        channel = getIntent().getIntExtra("charge_channel", -100);
        cardType = getIntent().getStringExtra("charge_szf_cardtype");
        openAppid = getIntent().getStringExtra("charge_openappid");
        // Returning here skips creating mHelper and the views, so no other method that uses them
        // may run in this case.
        if (amount == 0 || TextUtils.isEmpty(transID)) {
            finish();
            return;
        }
        
        mHelper = new PreferencesHelper(this);
        
        initView();
        isFromSDK = getIntent().getIntExtra("charge_from_sdk", -1);
    }
    
    /**
     * -1 when the extra is absent. With 0, 1 or 2, a settled charge returns RESULT_OK to the
     * caller instead of opening ChargeResultActivity.
     */
    int isFromSDK;
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    Button btn30S;

    private void initView() {
        
        btn30S = (Button) findViewById(ResourceProxy.id(mContext,
                "btn_auto_return"));
        btn_continue = (Button) findViewById(ResourceProxy.id(mContext,
                "btn_continue"));
        btn_continue.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                returnToCaller();
            }
        });
        
        result_not_account = (TextView) findViewById(ResourceProxy.id(mContext,
                "result_not_account"));
        result_kefu = (TextView) findViewById(ResourceProxy.id(mContext,
                "result_kefu"));
        
        result_description_tv = (TextView) findViewById(ResourceProxy.id(
                mContext, "result_description_tv"));
        result_charging_description = (TextView) findViewById(ResourceProxy.id(
                mContext, "result_charging_description"));
        
        // The amount is formatted through StringUtil.getAibeibi with the stored preferences, then
        // substituted into the description's format placeholder.
        String value = StringUtil.getAibeibi(mHelper, amount);
        String desc = String.format(
                getString(ResourceProxy.string(mContext,
                        "com_lenovo_lsf_pay_result_charging_desc")), value);
        result_charging_description.setText(desc);
        
        countDownString = getString(ResourceProxy.string(mContext,
                "com_lenovo_lsf_pay_charge_progress_auto_return"));
        
        // Runs last because the response handling (toFail and the rest) touches the views and
        // mHelper set up above.
        query();

    }
    
    
    final void returnToCaller() {
        
        // finish charge and return
        
        finish();
    }
    
    final void reset() {
        // Only the first call turns the hint red and shows the not-arrived text. Calls with
        // checkCount 2 to 4 just bump the count and query again.
        if (checkCount == 1) {
            // show the not-arrived hint in red
            result_description_tv.setTextColor(Color.parseColor("#e51c23"));
            result_description_tv.setText(ResourceProxy.string(mContext,
                    "com_lenovo_lsf_pay_charge_progress_30s_no_arrive"));
        } else if (checkCount >= 5) {
            // too many checks without arrival, show error message
            toFail();
            return;
        }
        
        checkCount += 1;
        query();
        
    }
    
    private void query () {
        
        // queryChargeResult only builds request and listener and never calls this callback, so the
        // outcome is handled in onPostExeute. The empty string goes in as the request's pay
        // result.
        queryChargeResult(transID, "", new IChargeCallback<Integer>() {
            @Override
            public void Callback(Integer result) {
            }
        });
        ServiceManager.getInstance().queryChargingResult(this, request, listener);

    }
    
    CountDown timer;
    
    private void queryChargeResult(String payTransId, String amount, final IChargeCallback callback) {
        request = new QueryChargingResultRequest();
        request.setPayTransID(payTransId);
        request.setPayResult(amount);
        listener = new ProgressServiceListener(
                this,getResources().getString(
                ResourceProxy.string(mContext,
                        "com_lenovo_lsf_pay_query_waiting_text"))) {

            @Override
            public void onPostExeute(BaseResponse result) {
                finishProgressDialog();
                // A null response or any nonzero error code counts as failure.
                if (result != null && result.getErrorCode() == 0) {
                    QueryChargingResultResponse res = (QueryChargingResultResponse) result;
                    int status = res.getOrderStatus();
                    // Status 1 means the charge is settled and the cached balance is updated, 0
                    // means pending, and any other status fails.
                    if (status == 1) {
                        UserInfoManager.getInstance().setBalance(res.getBalance());
                        if (isFromSDK == 0 || isFromSDK ==1 || isFromSDK == 2) {
                            dataCollectSuccess();
                            Intent mIntent = new Intent();
                            // Sends back an intent with no extras, so the caller only learns of
                            // success from RESULT_OK.
                            setResult(RESULT_OK, mIntent);
                            finish();
                        } else {
                            toSucess();
                        }
                    } else if (status == 0) {
                        // Each pending response stores a new CountDown in timer, and that is the
                        // one onDestroy cancels.
                        timer = new CountDown(
                                ChargeResultProgressActivity.this,SIX_MINITU);
                        timer.start();
                    } else {
                        toFail();
                    }
                    
                } else {
                    toFail();
                }
            }
        };
    
    }
    
    final void toFail() {
        
        dataCollectFail();
        
        // The auto-return button is hidden, and the continue button and not-arrived text are shown
        // in its place.
        btn30S.setVisibility(View.GONE);
        // The service contact is shown only when this preference holds a non-empty value, because
        // the default is empty.
        String tel = mHelper.getString("service_info", "");
        if (!TextUtils.isEmpty(tel)) {
            result_kefu.setText(tel);
            result_kefu.setVisibility(View.VISIBLE);
        }
        btn_continue.setVisibility(View.VISIBLE);
        result_not_account.setVisibility(View.VISIBLE);
        
    }
    
    private void dataCollectFail() {
        // Both known channels record the same recharge statistic with status "0". They differ only
        // in the failure event name, and any other channel records nothing.
        if (channel == Channel.PAY_CHANNEL_SHENZHOUFU) {
            AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0",cardType, transID,null,openAppid);
            AnalyticsDataHelper.trackEventChannelFail("lenovoid_charge", "phonecard_charge_error",transID,"","query charge result failed");
        } else if (channel == Channel.PAY_CHANNEL_DIANKA) {
            AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0",cardType, transID,null,openAppid);
            AnalyticsDataHelper.trackEventChannelFail("lenovoid_charge", "gameccard_charge_error",transID,"","query charge result failed");
        }
    }
    
    final void toSucess() {
        
        dataCollectSuccess();
        
        Intent i = new Intent(ChargeResultProgressActivity.this,
                ChargeResultActivity.class);
        // 0 selects the success layout, from which ChargeResultActivity returns to
        // VBCenterActivity. This screen is not finished here.
        i.putExtra("charge_result", 0);
        startActivity(i);
    }
    
    final void dataCollectSuccess() {
        if (channel == Channel.PAY_CHANNEL_SHENZHOUFU) {
            AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "1",cardType, transID,null,openAppid);
        } else if (channel == Channel.PAY_CHANNEL_DIANKA) {
            AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "1",cardType, transID,null,openAppid);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the CountDown cannot act on the activity once it is
        // being torn down.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    };
    
    String countDownString;
    
    @Override
    public String getCustomTitle() {
        return getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_charge_result"));
    }
    
}
