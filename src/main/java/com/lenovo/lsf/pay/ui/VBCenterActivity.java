/*
 * Shows the user's virtual-currency balance and sends taps on its rows to the charge, record,
 * phone-card and info screens. onCreate copies the account name and st token from the launching
 * intent into the shared UserInfoManager singleton and sets up payment credentials. onResume binds
 * the views, clears the shared account state if the account differs, and shows the cached balance.
 * With an st it asks the server for the balance; without one, a background task fetches an st by
 * reflection and then refreshes. The permission callback retries either lookup once accounts
 * access is granted, or shows a tip.
 */
package com.lenovo.lsf.pay.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.IServiceListener;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.request.UserInfoRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.UserInfoResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.DialogUtil;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.NotificationBarUtil;
import com.lenovo.lsf.pay.utils.PermissionUtil;
import com.lenovo.lsf.pay.utils.PreferencesHelper;
import com.lenovo.lsf.pay.utils.ReflectUtils;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.StringUtil;
import com.lenovo.pop.utility.ToastUtils;

@SuppressLint("NewApi")
public class VBCenterActivity extends Activity implements View.OnClickListener {

	/**
	 * Always this activity; used for every ResourceProxy lookup by name.
	 */
	Context mContext;
	private ImageButton back;
	private static final String TAG = "VBCenterActivity";
	/**
	 * Comes from the "current_account" extra or from the reflective user-name lookup, is compared
	 * case-insensitively with the shared account in onResume, and is forwarded to the charge and
	 * record screens.
	 */
	private String curAccountName;
	/**
	 * Label of the host app, inserted into the contacts-permission tip through String.format.
	 */
	private String mAppName;

	/**
	 * Passed to StringUtil.getAibeibi when formatting the balance text.
	 */
	private PreferencesHelper helper;

	/**
	 * Passed as the String argument of the reflective getStData call.
	 */
	private static final String RID = "cashier.pay.example";

	private TextView tv_vb_amount;

	/**
	 * Request codes are matched in onRequestPermissionsResult; 2220 is the code handed to
	 * PermissionUtil.showPermissionDenyTips.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS_GETST_GET_ACCOUNTS = 2120;
	private static final int REQUEST_CODE_ASK_PERMISSIONS_GETACCOUNTNAME_GET_ACCOUNTS = 2121;
    private static final int REQUEST_CODE_ASK_PERMISSIONS_GETST_GET_ACCOUNTS_ACTIVITY = 2220;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("vbsdkversion","sdk version code= 20160425  version name = V5.1.0");
		mContext = this;
		try {
			// Any failure while reading the package label falls back to a string resource.
			mAppName = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.loadLabel(getPackageManager()).toString();
		} catch (Exception e) {
			mAppName = getString(ResourceProxy.string(mContext,"com_lenovo_lsf_pay_cur_app_name"));
			e.printStackTrace();
		}
		if(mContext == null){
			finish();
		}
		LogUtil.d(TAG,"VBCenterActivity onCreate");
		// The translucent bar flags exist from KitKat (API 19), so older devices skip this block.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			NotificationBarUtil.getInstance().setDarkStatus(window, false);
		}
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceProxy.layout(mContext,"com_lenovo_lsf_pay_activity_vbcenter"));

        // An absent or empty extra leaves the shared account name as it was.
        curAccountName = getIntent().getStringExtra("current_account");
        if(curAccountName != null && !curAccountName.isEmpty()){
            UserInfoManager.getInstance().accountName = curAccountName;
		}

        // Likewise, an absent or empty st keeps whatever st the singleton already holds.
        String tst = getIntent().getStringExtra("current_st");
        if(tst != null && !tst.isEmpty()){
            UserInfoManager.getInstance().setSt(tst);
		}

		String mPayId = PayManager.getInstance().getmPayAppId();
		String mPaySecret = PayManager.getInstance().getmPaySecret();
		// If either the id or the secret is missing, the app id is overwritten with a fixed
		// literal and no key is given to ServiceManager. The secret becomes the private key only
		// when both values are present.
		if(mPayId == null || mPayId.isEmpty() || mPaySecret == null || mPaySecret.isEmpty()){
			PayManager.getInstance().setmPayAppId("YOUR_PAY_APP_ID");
		}else{
			ServiceManager.getInstance().setPRIVATE_KEY(mPaySecret);
		}

		helper = new PreferencesHelper(this);
		AnalyticsDataHelper.initAnalyticsTracker(this);
		AnalyticsDataHelper.trackEvent("lenovoid_charge", "vb_center_show");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Views are found and listeners attached on every resume, before the balance logic below
		// writes to tv_vb_amount.
		back = (ImageButton) findViewById(ResourceProxy.id(mContext,"base_title_imb"));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setUpTitle();

		tv_vb_amount = (TextView) findViewById(ResourceProxy.id(mContext, "tv_vb_amount"));
		Button vb_charge = (Button) findViewById(ResourceProxy.id(mContext,"vb_charge"));
		vb_charge.setOnClickListener(this);

		View charge_record = findViewById(ResourceProxy.id(mContext,"rl_charge_record"));
		charge_record.setOnClickListener(this);

		View pay_record = findViewById(ResourceProxy.id(mContext,"rl_pay_record"));
		pay_record.setOnClickListener(this);

		View rl_phone_charge = findViewById(ResourceProxy.id(mContext,"rl_phone_charge"));
		rl_phone_charge.setOnClickListener(this);

		View vb_information = findViewById(ResourceProxy.id(mContext,"vb_information"));
		vb_information.setOnClickListener(this);

		// 帐号变化时，重置帐号、余额及st
		if(curAccountName == null || !curAccountName.equalsIgnoreCase(UserInfoManager.getInstance().accountName)){
			// Example: shared "Bob@x" and current "bob@x" match, so nothing resets. A null current
			// name always resets, and the shared name becomes null too.
			UserInfoManager.getInstance().accountName = curAccountName;
			UserInfoManager.getInstance().balance = 0;
			UserInfoManager.getInstance().mSt = null;
		}

		// Runs after the reset, so a name found here is written over the cleared shared name.
		if (TextUtils.isEmpty(curAccountName))
			shouldCheckGetAccountName();

		// Shows the cached balance at once; right after a reset this is 0.
		handleAccount();

		// A known st goes straight to the server refresh. Without one, the async st lookup calls
		// refreshBalanceView itself once it gets a token.
		if (!TextUtils.isEmpty(UserInfoManager.getInstance().mSt)) {
			refreshBalanceView();
		} else {
			shouldCheckGetST();
		}

	}


	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name on each click. The phone-charge branch records no
		// analytics event.
		int id = v.getId();
		if (id == ResourceProxy.id(mContext,"vb_charge")) {
			charge();
			AnalyticsDataHelper.trackEvent("lenovoid_charge", "vb_center_show","vb_center_click_charge");
		} else if (id == ResourceProxy.id(mContext,"rl_charge_record")) {
			chargeRecord();
			AnalyticsDataHelper.trackEvent("lenovoid_charge", "vb_center_show","vb_center_click_charge_record");
		} else if (id == ResourceProxy.id(mContext,"rl_pay_record")) {
			payRecord();
			AnalyticsDataHelper.trackEvent("lenovoid_charge", "vb_center_show","vb_center_click_pay_record");
		} else if (id == ResourceProxy.id(mContext,"rl_phone_charge")) {
			phoneCharge();
		} else if (id == ResourceProxy.id(mContext,"vb_information")) {
			vbInformation();
			AnalyticsDataHelper.trackEvent("lenovoid_charge", "vb_center_show","vb_center_click_vb_information");
		}
	}

	/**
	 * True only when the shared st is non-empty.
	 */
	private boolean hasLogin() {
		return !TextUtils.isEmpty(UserInfoManager.getInstance().getmSt());
	}

	/**
	 * Shows the token-error toast and closes the screen.
	 */
	private void notLogin() {
		ToastUtils.makeText(this,
				ResourceProxy.string(mContext, "com_lenovo_lsf_pay_tgt_error"), Toast.LENGTH_SHORT)
				.show();
		finish();
	}

	private void setUpTitle() {
		TextView title = (TextView) findViewById(ResourceProxy.id(mContext,"custom_title"));
		title.setText(getCustomTitle());
	}

	private String getCustomTitle() {
		return getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_vb_center"));
	}
	
	/**
	 * Hands the current account and st to the charge screen. REORDER_TO_FRONT brings an existing
	 * instance of it forward rather than stacking a new one.
	 */
	private void charge() {
		String st = UserInfoManager.getInstance().getmSt();
		Intent intent = new Intent(this, VBTypeChooseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("current_account", curAccountName);
		intent.putExtra("current_st", st);
		startActivity(intent);
	}

	/**
	 * record_type 0 here and 1 in payRecord tell RecordActivity which list to show.
	 */
	private void chargeRecord() {
		Intent intent = new Intent(this, RecordActivity.class);
		intent.putExtra("current_account", curAccountName);
		intent.putExtra("record_type", 0);
		startActivity(intent);
	}

	private void payRecord() {
		Intent intent = new Intent(this, RecordActivity.class);
		intent.putExtra("current_account", curAccountName);
		intent.putExtra("record_type", 1);
		startActivity(intent);
	}
	
	/**
	 * Starts the phone-card screen with no extras.
	 */
	private void phoneCharge() {
		startActivity(new Intent(this, PhoneCardAmountChooseActivity.class));
	}
	
	/**
	 * The title is passed as a resource name, while the tip and button are resource ids. The null
	 * and -1 arguments are passed through to DialogUtil unchanged.
	 */
	private void vbInformation() {
		DialogUtil.showLenovoDialog(VBCenterActivity.this , "com_lenovo_lsf_pay_vb_info_title"
				, ResourceProxy.string(mContext, "com_lenovo_lsf_pay_vb_info_tips"), null , -1
				, ResourceProxy.string(mContext, "com_lenovo_lsf_pay_lenovouser_btn_ok") , true , null);
	}

	/**
	 * Formats the shared balance with the preferences helper and writes it into the amount view.
	 */
	final void handleAccount() {
		String amountTxt = StringUtil.getAibeibi(helper,UserInfoManager.getInstance().balance);
		tv_vb_amount.setText(amountTxt);
	}

	/**
	 * Uses the shared st as the auth name and PayManager's app id. The view is only updated from
	 * the listener callback.
	 */
	final void refreshBalanceView() {
		// 刷新余额
		UserInfoRequest request = new UserInfoRequest();
		request.setAuthName(UserInfoManager.getInstance().mSt);
		request.setAppID(PayManager.getInstance().getmPayAppId());
		ServiceManager.getInstance().userInfo(VBCenterActivity.this, request,
				new IServiceListener() {

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExeute(BaseResponse response) {
						// Error codes 0 and 106 are both treated as carrying a balance; any other
						// code leaves the display untouched. The cast below assumes the service
						// returns a UserInfoResponse for this request.
						if (response.getErrorCode() == 0 || response.getErrorCode() == 106) {
							UserInfoResponse userInfoResponse = (UserInfoResponse) response;
							// 刷新余额界面
							if (userInfoResponse.getBalance() >= 0 && userInfoResponse.getBalance() != UserInfoManager.getInstance().balance) {
								// Only a non-negative balance that differs from the cache is
								// stored. Example: cached 0 and server 50 updates and redraws;
								// server -1 or 0 changes nothing.
								UserInfoManager.getInstance().setBalance(userInfoResponse.getBalance());
								handleAccount();
							}
						}
					}

					@Override
					public void finishProgressDialog() {
					}
				});
	}


    /**
     * Acts only on Android M and later. When PermissionUtil returns false and the system says a
     * rationale is due, it shows the contacts-permission dialog naming the host app.
     */
    void checkShowGetAccountsTips(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!PermissionUtil.showPermissionDenyTips(this,Manifest.permission.GET_ACCOUNTS,REQUEST_CODE_ASK_PERMISSIONS_GETST_GET_ACCOUNTS_ACTIVITY)){
                if (shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                    LogUtil.d("paysdkpermission", "needed");
                    DialogUtil.showLenovoDialog(this, null
                            , String.format(getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_no_such_permission_contacts")), mAppName), null,
                            -1, ResourceProxy.string(mContext, "com_lenovo_lsf_pay_lenovouser_btn_ok"), true, null);
                }
            }
        }
    }

	/**
	 * Runs the reflective getStData call off the main thread. onPostExecute runs on the UI thread,
	 * so storing the st and starting the refresh happen there.
	 */
	void startStDataTask(){
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
				Object obj = ReflectUtils.invokeClass("com.lenovo.lsf.lenovoid.LenovoIDApi", "getStData",new Class[]{Context.class,String.class},mContext,RID);
				// The cast expects the call to yield a String or null.
				return (String) obj;
            }

            @Override
            protected void onPostExecute(String tst) {
                // A null or empty token is dropped, so the balance stays as shown.
                if(!TextUtils.isEmpty(tst)){
                    UserInfoManager.getInstance().setSt(tst);
                    refreshBalanceView();
                }
            }
        };
        task.execute();
	}

	/**
	 * Delegates directly to the async st lookup.
	 */
	void shouldCheckGetST(){
		startStDataTask();
	}

	/**
	 * Calls getUserName reflectively on the calling thread. A null or empty result leaves
	 * curAccountName and the shared name unchanged.
	 */
	void shouldCheckGetAccountName(){
		Object obj = ReflectUtils.invokeClass("com.lenovo.lsf.lenovoid.LenovoIDApi", "getUserName",new Class[]{Context.class},mContext);
		String accountName = null;
		if(obj != null)
			accountName = (String) obj;
		if(accountName != null && !accountName.isEmpty()){
			curAccountName = accountName;
			UserInfoManager.getInstance().accountName = curAccountName;
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2120 retries the st fetch and 2121 retries the name lookup; any other code is
        // ignored. The length checks cover the empty result array Android delivers when the
        // request is interrupted.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_GETST_GET_ACCOUNTS: {
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startStDataTask();
                } else {
                    // On denial, the tip logic may explain why contacts access is needed.
                    checkShowGetAccountsTips();
                    LogUtil.i("paysdkpermission", " not granted");
                }
                break;
            }
            case REQUEST_CODE_ASK_PERMISSIONS_GETACCOUNTNAME_GET_ACCOUNTS: {
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shouldCheckGetAccountName();
                } else{
                    // A denied name lookup always shows the tip dialog, with no rationale check.
                    DialogUtil.showLenovoDialog(this, null
                            , String.format(getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_no_such_permission_contacts")), mAppName), null,
                            -1, ResourceProxy.string(mContext, "com_lenovo_lsf_pay_lenovouser_btn_ok"), true, null);
                    LogUtil.i("paysdkpermission", " not granted");
                }
                break;
            }
        }
    }

}
