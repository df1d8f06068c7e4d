/*
 * Drives topping up an account before a payment. startCharge requests an encryption key, and
 * EncryptKeyCallback stores it in encryptKey and calls launchChargeActivity, which opens the
 * top-up screen for the shortfall. handleChargeResult takes a JSON result string, saves the new
 * balance and posts ChargeBalanceTask to the UI thread to decide whether to pay. The balance and
 * extra cash balance are shared through the PayParams singleton as screenOrientation and payMode.
 */
package com.lenovo.pay.service.charge;

import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.pay.analytics.Analytics;
import com.lenovo.pay.mobile.activity.CashierController;
import com.lenovo.pay.service.message.parameter.PayParams;
import com.lenovo.pay.service.message.request.ChargeRequest2;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChargeManager {

    public ChargeManager(CashierController cashier) {
        this.cashier = cashier;
    }
    
    /**
     * Empty or null input is ignored. Otherwise the string must hold a JSON object with an integer
     * "balance"; a parse failure or a missing key is caught and only printed, so no task is
     * posted.
     */
    public void handleChargeResult(String chargeResult){
        if (!TextUtils.isEmpty(chargeResult)) {
            try {
                Object json = new JSONTokener(chargeResult).nextValue();

                JSONObject chargeListObj = (JSONObject) json;
                LogUtil.i("test", "==onChargeResult==" + chargeListObj.toString());

                int balance = chargeListObj.getInt("balance");
                // The balance is stored before the task is posted, so a later launchChargeActivity
                // computes the shortfall from this value.
                PayParams.getInstance().setScreenOrientation(balance);

                cashier.activity.runOnUiThread(new ChargeBalanceTask(this,balance));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void startCharge(){
        requestEncryptKey();
    }
   
    private void requestEncryptKey(){
        // Cleared before each request so a key from an earlier attempt is not reused;
        // EncryptKeyCallback sets it only on a successful reply.
        encryptKey="";
        ChargeRequest2 request = new ChargeRequest2();
        request.setAppId(cashier.getAppId());
        request.setSt(PayParams.getInstance().appKey);
        PayRequestSender sender = new PayRequestSender();
        sender.getEncryptKey(cashier, cashier.activity, request, new EncryptKeyCallback(this));
    }
    
    // -1: no app id or bad parameters, 0: charge activity started, 1: no charge needed, 2: start failed
    final int launchChargeActivity(){
        if (!TextUtils.isEmpty(cashier.getAppId())) {
            // The shortfall is the fee minus the stored balance, and also minus payMode when cash
            // balance is used. Example: fee 1000, balance 300 and payMode 200 give 700, or 500
            // with cash balance; a result of 0 or less returns 1.
            int needCharge = cashier.parseFee(cashier.amount) - PayParams.getInstance().screenOrientation;
            if (cashier.isUseCashBalance()) {
                needCharge = cashier.parseFee(cashier.amount) - PayParams.getInstance().screenOrientation - PayParams.getInstance().payMode;
            }
            if (needCharge > 0) {
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("appId", cashier.getAppId());
                    jobj.put("appKey", cashier.getCpPrivateKey());
                    // When a channel is present it is appended to the order number after "@@", so
                    // order A1 with channel c gives "A1@@c".
                    if (TextUtils.isEmpty(cashier.getChannel()) == false)
                        jobj.put("cpOrderID", cashier.getExOrderNo() + "@@" + cashier.getChannel());
                    else
                        jobj.put("cpOrderID", cashier.getExOrderNo());
                    jobj.put("st", PayParams.getInstance().appKey);
                    jobj.put("stEncrptKey", encryptKey);
                    jobj.put("fee", cashier.parseFee(cashier.amount));
                    jobj.put("needCharge", needCharge);

                    jobj.put("balance", PayParams.getInstance().screenOrientation);
                    jobj.put("accountName", PayParams.getInstance().notifyUrl);

                    jobj.put("orderDesc", cashier.getPayName());

                    String chargeParams = jobj.toString();
                    try {
                        Analytics.logEvent("show_apk_charge_view", null);
                        
                        Intent intent = new Intent("com.lenovo.lsf.account.VB_TYPE_CHOOSE");
                        // Limiting the intent to this app's package keeps the charge parameters,
                        // including the token and key, inside the host app.
                        intent.setPackage(cashier.activity.getPackageName());
                        intent.putExtra("charge_params", chargeParams);
                        intent.putExtra("charge_from_game_sdk_new", true);
                        intent.putExtra("current_account", PayParams.getInstance().notifyUrl);
                        // Request code 3 is what identifies this result when it returns to the
                        // activity's onActivityResult.
                        cashier.activity.startActivityForResult(intent, 3);
                        LogUtil.i("ToolUtils", "Local start charging activity.");
                    } catch (Exception e) {
                        Analytics.logEvent("show_apk_charge_view_failed", null);
                        LogUtil.i("ToolUtils", "start charging activity failed.");
                        return 2;
                    }
                    return 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return -1;
                }
            } else {
                return 1;
            }
        } else {
            return -1;
        }
        
    }
    
    private int retryCount=0;

    String encryptKey;
    private boolean cashBalanceEnabled = false;
    
    
    CashierController cashier;

}
