/*
 * Collects a name and an ID number, gets a ticket in AuthTokenTask, and passes all three to
 * RealNameService.authenticate. On success it sends a mobile_check_balance.xhtml request whose
 * BalanceQueryListener stores the balance and closes the screen. The listeners and handler get
 * this activity and call back into its package-private fields and methods, so their names and
 * types must stay as they are.
 */
package com.lenovo.pay.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.gamesdk.stubs.RealNameService;
import com.lenovo.lsf.pay.net.request.UserInfoRequest;
import com.lenovo.pay.mobile.utils.PreferencesHelper;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.ConfigManager;
import com.lenovo.pay.service.message.parameter.PayParams;
import com.lenovo.pay.service.message.response.UserInfoResponse;

/**
 * The real-name screen the cashier opens when the pay plugin's info forces real-name authentication:
 * the name and ID number, checked with a Lenovo ID ticket; on success the balance is queried again
 * and the screen closes.
 */
public class PayOverLimitActivity extends Activity {

    /**
     * Read from PayParams.notifyUrl when the screen is created.
     */
    String userId;
    final Handler handler = new ResultHandler(this);
    EditText inputField;
    View clearInputButton;
    EditText passwordField;
    View clearPasswordButton;
    /**
     * Holds the typed name, read in confirm().
     */
    String sessionId;
    /**
     * Holds the typed ID number, read in confirm().
     */
    String userToken;
    int retryCount;
    /**
     * The ticket of the latest authentication, kept by startRealAuth.
     */
    String pendingToken;
    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceProxy.getResource(this, "layout", "com_lenovo_pay_over_limit"));
        // The clear buttons, confirm and close get listeners that hold this activity.
        userId = PayParams.getInstance().notifyUrl;
        inputField = (EditText) findViewById(id("over_limit_name"));
        clearInputButton = findViewById(id("over_limit_name_clear"));
        passwordField = (EditText) findViewById(id("over_limit_id"));
        clearPasswordButton = findViewById(id("over_limit_id_clear"));
        errorView = (TextView) findViewById(id("over_limit_error"));
        clearInputButton.setOnClickListener(new ClearInputClickListener(this));
        clearPasswordButton.setOnClickListener(new ClearPasswordClickListener(this));
        findViewById(id("over_limit_confirm")).setOnClickListener(new ConfirmClickListener(this));
        findViewById(id("over_limit_close")).setOnClickListener(new FinishClickListener(this));
        // The balance line is filled as soon as the screen opens.
        updateBalanceView();
    }

    private int id(String name) {
        return ResourceProxy.getResource(this, "id", name);
    }

    /** Takes the name and ID number, then fetches the ticket that authenticates them. */
    void confirm() {
        sessionId = inputField.getText().toString();
        userToken = passwordField.getText().toString();
        // Any earlier error is hidden before a new attempt starts.
        showAuthError(false, "");
        new AuthTokenTask(this).execute();
    }

    /**
     * The activity argument is not read; the ticket is kept and the retry count reset before the
     * first request.
     */
    void startRealAuth(PayOverLimitActivity activity, String token) {
        pendingToken = token;
        retryCount = 0;
        requestRealAuth(token);
    }

    void requestRealAuth(String token) {
        // RealAuthResultListener is given this activity twice, as it takes two activity arguments.
        RealNameService.authenticate(token, sessionId, userToken, new RealAuthResultListener(this, this));
    }

    /** Queries the balance again; its listener stores it and closes the screen. */
    void onRealAuthSuccess() {
        UserInfoRequest request = new UserInfoRequest(PayParams.getInstance().appKey);
        // The request carries PayParams' appKey; the reply is parsed into a UserInfoResponse.
        ConfigManager.send(this, "mobile_check_balance.xhtml", request, new UserInfoResponse(), new BalanceQueryListener(this));
    }

    void showAuthError(boolean show, String msg) {
        // The message is set even when hidden; confirm clears it with "".
        errorView.setText(msg);
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void updateBalanceView() {
        PreferencesHelper preferences = new PreferencesHelper(this);
        ((TextView) findViewById(id("over_limit_balance"))).setText(
                com.lenovo.lsf.pay.utils.StringUtil.getAibeibi(preferences, PayParams.getInstance().screenOrientation)
                        + preferences.getString("yingyongdou_unit", ""));
    }
}
