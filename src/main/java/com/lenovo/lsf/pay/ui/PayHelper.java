/*
 * Runs one recharge through a chosen payment channel and reports how it ended. Each start method
 * either calls its channel method directly (isFromSDK 2) or first fetches an encryption key from
 * the server into stEncrptKey. Each channel method then builds a ChargeRequest from fields filled
 * in by the setters and passes it to a channel handler or to Charge.charge. Result 1 leads to
 * finishActivity, -999999 shows a canceled toast, and any other value opens ChargeResultActivity.
 * Trans ids from charge responses are kept in fields so callers can read them through getters
 * after the flow returns.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.lsf.pay.OnPayCallback;
import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;
import com.lenovo.lsf.pay.net.parameter.Channel;
import com.lenovo.lsf.pay.net.request.ChargeCashRequest;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.request.CheckSignedAliQuickRequest;
import com.lenovo.lsf.pay.net.request.EncryptRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.net.response.CheckSignedAliQuickResponse;
import com.lenovo.lsf.pay.net.response.EncryptResponse;
import com.lenovo.lsf.pay.plugin.alipay.AliPayHandler;
import com.lenovo.lsf.pay.plugin.alipayquick.AlipayIdHelper;
import com.lenovo.lsf.pay.plugin.tenpay.TenPayHandler;
import com.lenovo.lsf.pay.plugin.yilian.YilianHandler;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.lenovo.lsf.pay.utils.Utility;
import com.lenovo.pay.mobile.ui.minewebview.HomeHtmlActivity;
import com.lenovo.pop.utility.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state of one payment flow: setters fill the inputs and asynchronous
 * callbacks write trans ids back into the fields, so starting a second flow on the same instance
 * overwrites them.
 */
public class PayHelper {

	String TAG = "PayHelper";

	/**
	 * These two values are compared with getContractStatus in startAliPayQuickChargeWithDlg; the
	 * SHOW_DLG pair below is compared with getPopShow, a different response field that happens to
	 * use the same 0 and 1.
	 */
	public static final int ALI_PAY_QUICK_UNSIGNED_CONTRACT = 0;
	public static final int ALI_PAY_QUICK_SIGNED_CONTRACT = 1;
	public static final int ALI_PAY_QUICK_UNSHOW_DLG = 0;
	public static final int ALI_PAY_QUICK_SHOW_DLG = 1;

	private static final String GAMECENTER_ACTION_TYPE_FORUM = "com.lenovo.lsf.lenovoid.action.ACTION_START_WEB_VIEW";

	/**
	 * Optional listener; sendResult calls it only when it is non-null, and the activity result is
	 * set either way.
	 */
	private OnPayCallback callback;

	/**
	 * mActivity and mContext are both set by setActivity to the same object, and nearly every
	 * method dereferences mActivity, so setActivity must run before any start method.
	 */
	ChargePayActivity mPayActivity;
	Context mContext;
	Activity mActivity;
	/**
	 * Each WeChat flow sets its id to "" when it starts and fills it in only when the charge
	 * response has error code 0, so the getters return "" until then and after a failed charge.
	 */
	String strWeiXinTransId;
	String strWapWeiXinTransId;
	private String strUnionPayTransId;
	/**
	 * Passed unchanged as the "chargeType" extra to ChargeResultActivity.
	 */
	private int chargeType;
	private String appKey;
	String appId;

	/**
	 * Used as the auth name only when isFromSDK is 2; the other values take UserInfoManager's mSt.
	 */
	private String gameSt;
	String aliQuickTransId;
	private String alipayReturnUrl;
	/**
	 * Selects where the app id, app key, order id and auth name come from and whether an
	 * encryption key is fetched: 2 uses gameSt and skips the fetch, 1 uses appId with mSt, and any
	 * other value uses PayManager's pay app id with mSt.
	 */
	int isFromSDK;
    /**
     * Inclusive upper bound on tempAliAmount for the quick path: with the default 10000, an amount
     * of 10000 may use quick pay and 10001 goes to normal Alipay.
     */
    public int  maxAliQuickAmount = 10000;
    public String  ALIPAY_APP_PN = "com.eg.android.AlipayGphone";

	/**
	 * Sent as both fee and denomination of every ChargeRequest built here, and compared with
	 * maxAliQuickAmount.
	 */
	private int tempAliAmount = 0;

	/**
	 * Appended as the final "key=" pair of the string that startWebWeixin hashes with MD5 to
	 * produce the page's sign.
	 */
	public static final String CASH_PRIVATE_KEY = "CASH_PRIVATE_KEY_PLACEHOLDER";
	/**
	 * Set to the request's app id by both WeChat flows before the network call, so getOpenAppid
	 * reflects the last attempt even if it failed.
	 */
	private String strOpenAppid = "";
	private String CpOrderID = "";

	/**
	 * Copied into every ChargeRequest by buildChargeRequest; it is cleared before each fetch, and
	 * with isFromSDK 2 it holds whatever setStEncrptKey last stored.
	 */
	String stEncrptKey;

	/**
	 * Starts a normal Alipay charge; outside isFromSDK 2 the charge waits for the encryption key
	 * response.
	 */
	public void startAliPayCharge() {
		LogUtil.d(TAG, "startAliPayCharge");
		if (isFromSDK == 2) {
			AliPayCharge();
		} else {
			// Cleared first so the key from an earlier flow never reaches this request.
			stEncrptKey = "";
			EncryptRequest requestEncrypt = new EncryptRequest();
			if (isFromSDK == 1)
				requestEncrypt.setAppID(appId);
			else
				requestEncrypt.setAppID(PayManager.getInstance().getmPayAppId());
			requestEncrypt.setAuthName(UserInfoManager.getInstance().mSt);
			new Charge().makeEncrypt(mPayActivity, mActivity, requestEncrypt,
					new IChargeCallback<EncryptResponse>() {
						public void Callback(EncryptResponse resp) {
							// Only error code 0 continues to the charge; any other code ends the
							// flow here with no toast or callback from this class.
							if (resp.getErrorCode() == 0) {
								stEncrptKey = resp.getEncryptKey();
								AliPayCharge();
							}
						}
					});
		}
	}

	/**
	 * Same key-fetch pattern as startAliPayCharge, ending in the quick (password-free) Alipay
	 * charge.
	 */
	public void startAliPayQuickCharge() {
		LogUtil.d(TAG, "startAliPayQuickCharge");
		if (isFromSDK == 2) {
			AliPayQuickCharge();
		} else {
			stEncrptKey = "";
			EncryptRequest requestEncrypt = new EncryptRequest();
			if (isFromSDK == 1)
				requestEncrypt.setAppID(appId);
			else
				requestEncrypt.setAppID(PayManager.getInstance().getmPayAppId());
			requestEncrypt.setAuthName(UserInfoManager.getInstance().mSt);
			new Charge().makeEncrypt(mPayActivity, mActivity, requestEncrypt,
					new IChargeCallback<EncryptResponse>() {
						public void Callback(EncryptResponse resp) {
							if (resp.getErrorCode() == 0) {
								stEncrptKey = resp.getEncryptKey();
								AliPayQuickCharge();
							}
						}
					});
		}
	}

	/**
	 * Asks the server whether the user has signed the quick Alipay contract, then picks quick or
	 * normal Alipay, sometimes after asking the user.
	 */
	public void startAliPayQuickChargeWithDlg() {
		LogUtil.d(TAG, "startAliPayQuickChargeWithDlg=gameSt=" + gameSt);

		CheckSignedAliQuickRequest request = buildCheckSignedAliQuickRequest();

		new Charge().CheckSignedAliQuick(mPayActivity, mActivity, request,
				new IChargeCallback<CheckSignedAliQuickResponse>() {
					public void Callback(CheckSignedAliQuickResponse response) {

						LogUtil.d(TAG,
								"response.getErrorCode()="
										+ response.getErrorCode());
						LogUtil.d(TAG, "response.getValve()="
								+ response.getValve());
						LogUtil.d(TAG, "response.getContractStatus()="
								+ response.getContractStatus());

						// Quick pay is considered only when the check succeeded and the valve is
						// 1; otherwise the flow falls back to normal Alipay below.
						if (response.getErrorCode() == 0 && response.getValve() == 1) {
							int aliGraphyOrCapture = response
									.getContractStatus();

							// Stores the contract status on UserInfoManager before any branch, so
							// it is recorded even when the user later chooses normal Alipay.
							UserInfoManager.getInstance().setSignAliQuick(
									aliGraphyOrCapture);

							if (aliGraphyOrCapture == ALI_PAY_QUICK_SIGNED_CONTRACT) {
								// Signed user with popShow 1: OK starts the quick charge, while
								// back or cancel (the dialog is cancelable but ignores outside
								// touches) falls back to normal Alipay with a toast.
								if (response.getPopShow() == ALI_PAY_QUICK_SHOW_DLG) {
									new MyMessageDialog(mActivity)
											.setMessage(
													mActivity
															.getResources()
															.getString(
																	ResourceProxy
																			.string(mContext,
																					"com_lenovo_lsf_pay_comfire_alipay_quick")))
											.setCancelable(true)
											.setCanceledOnTouchOutside(false)
											.setOnSureEvent(
													mActivity
															.getResources()
															.getString(
																	ResourceProxy
																			.string(mContext,
																					"com_lenovo_lsf_pay_dlg_ok_text")),
													new MyClickListener() {

														@Override
														public void onDlgClick(
																View v) {
															AnalyticsDataHelper
																	.trackEvent(
																			"alipay_charge",
																			"alipay_quick_charge",
																			"alipay_quick_charge_signed_choose_aliquick");
															startAliPayQuickCharge();
														}
													})
											.setOnCancelListener(
													new DialogInterface.OnCancelListener() {
														@Override
														public void onCancel(
																DialogInterface dialog) {
															startAliPayCharge();
															ToastUtils
																	.makeText(
																			mActivity,
																			ResourceProxy
																					.string(mContext,
																							"com_lenovo_lsf_pay_alipay_quick_faile_unsign"),
																			Toast.LENGTH_SHORT)
																	.show();
															AnalyticsDataHelper
																	.trackEvent(
																			"alipay_charge",
																			"alipay_quick_charge",
																			"alipay_quick_charge_signed_choose_ali");
														}
													}).show();
								} else {
									startAliPayQuickCharge();
									AnalyticsDataHelper
											.trackEvent(
													"alipay_charge",
													"alipay_quick_charge",
													"alipay_quick_charge_signed_choose_aliquick");
								}
							} else {
								// Unsigned user: the confirm dialog appears at most once per day,
								// and since it is not cancelable the user must press one of its
								// two buttons.
								if (ToolUtils.hasNotShowToday(mActivity)) {
									new MyConfirmDialog(mActivity)
											.setMessage(
													mActivity
															.getResources()
															.getString(
																	ResourceProxy
																			.string(mContext,
																					"com_lenovo_lsf_pay_comfire_alipay_quick")))
											.setCancelable(false)
											.setCanceledOnTouchOutside(
													false)
											.setOnSureEvent(
													mActivity
															.getResources()
															.getString(
																	ResourceProxy
																			.string(mContext,
																					"com_lenovo_lsf_pay_dlg_ok_text")),
													new MyClickListener() {

														@Override
														public void onDlgClick(
																View v) {
															startAliPayQuickCharge();
															AnalyticsDataHelper
																	.trackEvent(
																			"alipay_charge",
																			"alipay_quick_charge",
																			"alipay_quick_charge_unsigned_choose_aliquick");
														}
													})
											.setOnCancelEvent(
													mActivity
															.getResources()
															.getString(
																	ResourceProxy
																			.string(mContext,
																					"com_lenovo_lsf_pay_dlg_cancel_text")),
													new MyClickListener() {

														@Override
														public void onDlgClick(
																View v) {
															ToastUtils
																	.makeText(
																			mActivity,
																			ResourceProxy
																					.string(mContext,
																							"com_lenovo_lsf_pay_alipay_quick_faile_unsign"),
																			Toast.LENGTH_SHORT)
																	.show();
															startAliPayCharge();
															AnalyticsDataHelper
																	.trackEvent(
																			"alipay_charge",
																			"alipay_quick_charge",
																			"alipay_quick_charge_unsigned_choose_ali");
														}
													}).show();
									// Marked as shown right after show(), so the day counts as
									// used even if the user never presses a button.
									ToolUtils.setShowTime(mActivity);
								} else {
									// The dialog was already shown today, so normal Alipay starts
									// with no prompt.
									startAliPayCharge();
									AnalyticsDataHelper
											.trackEvent(
													"alipay_charge",
													"alipay_quick_charge",
													"alipay_quick_charge_unsigned_auto_ali");
								}
							}
						} else {
							startAliPayCharge();
							// A valve other than 1 is logged as an automatic switch; otherwise the
							// error code was nonzero and its message and code are logged.
							if (response.getValve() != 1) {
								AnalyticsDataHelper.trackEvent(
										"alipay_charge",
										"alipay_quick_charge",
										"alipay_quick_charge_unsigned_auto_ali");
							} else {
								AnalyticsDataHelper.trackEvent("alipay_charge",
										"alipay_quick_charge_check_signed_error",
										response.getErrorMsg(),
										response.getErrorCode(), null);
							}
						}
					}
				});
	}

	/**
	 * With isFromSDK 2 the auth name is gameSt; with any other value it is UserInfoManager's mSt.
	 */
	private CheckSignedAliQuickRequest buildCheckSignedAliQuickRequest() {
		CheckSignedAliQuickRequest request = new CheckSignedAliQuickRequest();
		if (isFromSDK == 2) {
			request.setAuthName(gameSt);
		} else {
			if (isFromSDK == 1)
				request.setAuthName(UserInfoManager.getInstance().mSt);
			else
				request.setAuthName(UserInfoManager.getInstance().mSt);
		}
		request.setVersion(CheckSignedAliQuickRequest.NORMAL_VERSION);

		return request;
	}

	/**
	 * Same key-fetch pattern, ending in YinlianCharge.
	 */
	public void startYinlianCharge() {
		if (isFromSDK == 2) {
			YinlianCharge();
		} else {
			stEncrptKey = "";
			EncryptRequest requestEncrypt = new EncryptRequest();

			if (isFromSDK == 1)
				requestEncrypt.setAppID(appId);
			else
				requestEncrypt.setAppID(PayManager.getInstance().getmPayAppId());

			requestEncrypt.setAuthName(UserInfoManager.getInstance().mSt);
			new Charge().makeEncrypt(mPayActivity, mActivity, requestEncrypt,
					new IChargeCallback<EncryptResponse>() {
						public void Callback(EncryptResponse resp) {
							if (resp.getErrorCode() == 0) {
								stEncrptKey = resp.getEncryptKey();
								YinlianCharge();
							}
						}
					});
		}
	}

	/**
	 * Same key-fetch pattern, ending in IpayWeiXinPayCharge, which opens WeChat through its SDK.
	 */
	public void startIpayWeiXinPayCharge() {
		if (isFromSDK == 2) {
			IpayWeiXinPayCharge();
		} else {
			stEncrptKey = "";
			EncryptRequest requestEncrypt = new EncryptRequest();
			if (isFromSDK == 1)
				requestEncrypt.setAppID(appId);
			else
				requestEncrypt.setAppID(PayManager.getInstance().getmPayAppId());

			requestEncrypt.setAuthName(UserInfoManager.getInstance().mSt);
			new Charge().makeEncrypt(mPayActivity, mActivity, requestEncrypt,
					new IChargeCallback<EncryptResponse>() {
						public void Callback(EncryptResponse resp) {
							if (resp.getErrorCode() == 0) {
								stEncrptKey = resp.getEncryptKey();
								IpayWeiXinPayCharge();
							}
						}
					});
		}
	}

	public void startWeiXinPayCharge() {
		if (isFromSDK == 2) {
			WeiXinPayCharge();
		} else {
			stEncrptKey = "";
			EncryptRequest requestEncrypt = new EncryptRequest();
			if (isFromSDK == 1)
				requestEncrypt.setAppID(appId);
			else
				requestEncrypt.setAppID(PayManager.getInstance().getmPayAppId());
			requestEncrypt.setAuthName(UserInfoManager.getInstance().mSt);
			new Charge().makeEncrypt(mPayActivity, mActivity, requestEncrypt,
					new IChargeCallback<EncryptResponse>() {
						public void Callback(EncryptResponse resp) {
							if (resp.getErrorCode() == 0) {
								stEncrptKey = resp.getEncryptKey();
								WeiXinPayCharge();
							}
						}
					});
		}
	}

	/**
	 * Same key-fetch pattern, ending in TenPayCharge.
	 */
	public void startTenPayCharge() {
		if (isFromSDK == 2) {
			TenPayCharge();
		} else {
			stEncrptKey = "";
			EncryptRequest requestEncrypt = new EncryptRequest();
			if (isFromSDK == 1)
				requestEncrypt.setAppID(appId);
			else
				requestEncrypt.setAppID(PayManager.getInstance().getmPayAppId());
			requestEncrypt.setAuthName(UserInfoManager.getInstance().mSt);
			new Charge().makeEncrypt(mPayActivity, mActivity, requestEncrypt,
					new IChargeCallback<EncryptResponse>() {
						public void Callback(EncryptResponse resp) {
							if (resp.getErrorCode() == 0) {
								stEncrptKey = resp.getEncryptKey();
								TenPayCharge();
							}
						}
					});
		}
	}

	/**
	 * The activity serves both as the host for dialogs, toasts and finish() and as the context for
	 * resource lookups and starting activities.
	 */
	public void setActivity(Activity activity) {
		this.mActivity = activity;
		this.mContext = activity;
	}

	public void setPayActivity(ChargePayActivity mPayActivity) {
		this.mPayActivity = mPayActivity;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppID(String appID) {
		this.appId = appID;
	}

	public void setCpOrderID(String CpOrderID) {
		this.CpOrderID = CpOrderID;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public void setIsFromSDK(int value) {
		this.isFromSDK = value;
	}

	public void setTempAliAmount(int value) {
		this.tempAliAmount = value;
	}

	public void setStrWeiXinTransId(String value) {
		this.strWeiXinTransId = value;
	}

	public void setAliQuickTransId(String value) {
		this.aliQuickTransId = value;
	}

	public void setAlipayReturnUrl(String alipayReturnUrl) {
		this.alipayReturnUrl = alipayReturnUrl;
	}

	public void setGameSt(String value) {
		this.gameSt = value;
	}

	/**
	 * Lets an isFromSDK 2 caller supply the key, since that path never fetches one.
	 */
	public void setStEncrptKey(String key) {
		this.stEncrptKey = key;
	}

	/**
	 * Runs the TenPay handler and maps its result as described for the whole class.
	 */
	final void TenPayCharge() {
		ChargeRequest chargeRequest = buildChargeRequest(Channel.PAY_CHANNEL_TENPAY);
		new TenPayHandler(mPayActivity, mActivity, chargeRequest) {
			public void onAfterHandler(int result) {
				if (result == 1) {
					LogUtil.e(TAG,
							"tenpay charge finish and start query chargeResult");
					finishActivity();
				} else {
					LogUtil.e(TAG, "tenpay charge fail");

					// -999999 shows only the canceled toast and opens no result screen; every
					// other non-1 value opens the result screen with 1.
					if (result != -999999) {
						startChargeResultActvity(1);
					} else {
						ToastUtils.makeText(
								mActivity,
								ResourceProxy
										.string(mContext,
												"com_lenovo_lsf_pay_charge_canceled"),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		}.handler();
	}

	/**
	 * Builds the request shared by all channels; for example, with isFromSDK 1 it carries
	 * CpOrderID, appId, appKey and mSt, while with isFromSDK 0 only PayManager's app id and mSt
	 * are set and order id and app key stay unset.
	 */
	private ChargeRequest buildChargeRequest(int chargeChannel) {
		ChargeRequest chargeRequest = new ChargeRequest();

		if (isFromSDK == 2) {
			chargeRequest.setCpOrderID(this.CpOrderID);
			chargeRequest.setAppID(this.appId);
			chargeRequest.setAppKey(this.appKey);
			chargeRequest.setAuthName(gameSt);
		} else {
			if (isFromSDK == 1) {
				chargeRequest.setCpOrderID(this.CpOrderID);
				chargeRequest.setAppID(this.appId);
				chargeRequest.setAppKey(this.appKey);
				chargeRequest.setAuthName(UserInfoManager.getInstance().mSt);
			} else {
				// 没有从sdk来
				chargeRequest.setAppID(PayManager.getInstance().getmPayAppId());
				chargeRequest.setAuthName(UserInfoManager.getInstance().mSt);
			}
		}

		chargeRequest.setStEncrptKey(stEncrptKey);

		chargeRequest.setTerminalID(ToolUtils.getTerminalId(mActivity));
		chargeRequest.setOSType("2");
		// IMSI and IMEI are set only when the device returns a non-empty value; otherwise they
		// keep ChargeRequest's defaults.
		if (!TextUtils.isEmpty(ToolUtils.getImsi(mActivity))) {
			chargeRequest.setIMSI(ToolUtils.getImsi(mActivity));
		}
		if (!TextUtils.isEmpty(ToolUtils.getImei(mActivity))) {
			chargeRequest.setIMEI(ToolUtils.getImei(mActivity));
		}
		chargeRequest.setMacID(ToolUtils.getMacAddress(mActivity));
		// The description is "充值" (recharge) followed by the app-name string resource.
		chargeRequest.setOrderDesc("充值"
				+ mActivity.getResources().getString(
						ResourceProxy.string(mContext, "com_lenovo_lsf_pay_v_name")));
		chargeRequest.setChannel(chargeChannel);
		chargeRequest.setFee(tempAliAmount);
		chargeRequest.setDenomination(tempAliAmount);

		// 快捷支付宝 (201) 以支付宝渠道 (8) 免密提交
		if (chargeChannel == Channel.PAY_CHANNEL_ALIPAY_QUICK) {
			// After this the request no longer carries the quick channel id, so the free-secret
			// flag of 1 is the only thing that tells the server this is a quick charge.
			chargeRequest.setChannel(Channel.PAY_CHANNEL_ALIPAY);
			chargeRequest.setFreeSecret(1);
			LogUtil.e(TAG, "buildChargeRequest alipayReturnUrl:"
					+ alipayReturnUrl);
			chargeRequest.setAlipayReturnUrl(alipayReturnUrl);
		} else if (chargeChannel == Channel.PAY_CHANNEL_ALIPAY) {
			chargeRequest.setFreeSecret(0);
		}

		// The app type comes from the "lenovo.paysdk.from" manifest metadata and is set only when
		// that entry is present and non-empty.
		String appFrom = Utility.getLenovoMetaData("lenovo.paysdk.from", mActivity);
		if (!TextUtils.isEmpty(appFrom)) {
			chargeRequest.setAppType(appFrom);
		}

		// The WAP WeChat channel gets request type 0 and the same return URL that
		// startWapWeiXinCharge puts into its cash request.
		if (Channel.PAY_CHANNEL_WAP_WEIIXIN == chargeChannel) {
			chargeRequest.setRequestType(0);
			chargeRequest.setReturnUrl("http://h5weixin/notifyurl");
		}

		return chargeRequest;
	}

	/**
	 * Runs the normal Alipay handler with free-secret 0 and maps its result as described for the
	 * whole class.
	 */
	final void AliPayCharge() {
		LogUtil.e(TAG, "aliapy charge");

		ChargeRequest chargeRequest = buildChargeRequest(Channel.PAY_CHANNEL_ALIPAY);
		new AliPayHandler(mPayActivity, mActivity, chargeRequest) {

			public void onAfterHandler(int result) {

				if (result == 1) {
					finishActivity();
				} else {
					LogUtil.e(TAG, "aliapy charge fail");
					if (result != -999999) {
						startChargeResultActvity(1);
					} else {
						ToastUtils.makeText(
								mActivity,
								ResourceProxy
										.string(mContext,
												"com_lenovo_lsf_pay_charge_canceled"),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		}.handler();
	}

    /**
     * Sends the quick Alipay charge; the response decides between an immediate payment with a
     * result query and a first-time contract signing in the Alipay wallet.
     */
    public void AliPayQuickCharge()
	{
    	// Clears both copies of the previous quick trans id, so a failed charge leaves "" instead
    	// of an old id.
    	aliQuickTransId = "";
    	AlipayIdHelper.getInstance().setAliQuickTransId("");

		final ChargeRequest chargeRequest = buildChargeRequest(Channel.PAY_CHANNEL_ALIPAY_QUICK);

		// The click is recorded with a null result before the request is sent; the query callback
		// below records the outcome as "1" or "0".
		AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", null, "alipayquick", null, null, chargeRequest.getAppID());
		new Charge().charge(mPayActivity, mActivity, chargeRequest, new IChargeCallback<ChargeResponse>() {		
			public void Callback(ChargeResponse response) {
				LogUtil.i("AliPayQuickHandler", "AliPayQuickHandler charge resp = " + response.getErrorCode());
				int code = response.getErrorCode();
				final String payTransID;
				// A nonzero error code ends the flow here without a toast or result screen.
				if(response.getErrorCode() == 0)
				{
					payTransID = response.getPayTransID();

					int isFirstCharge = response.getFirstContractPay();
					aliQuickTransId = response.getPayTransID(); 
					// The trans id is also published to the AlipayIdHelper singleton together with
					// isFromSDK, alongside this instance's field.
					AlipayIdHelper.getInstance().setAliQuickTransId(response.getPayTransID());
    	           	AlipayIdHelper.getInstance().setIsFromSdk(isFromSDK);
    	           	
    	           	setAliQuickTransId(response.getPayTransID());
					
					LogUtil.i("AliPayQuickHandler", "AliPayQuickHandler charge aliQuickTransId = " + aliQuickTransId);
					// A first-contract flag of 0 means the payment is taken directly, so the
					// server is polled for the outcome of this trans id.
					if(isFirstCharge == 0) {//不是首次扣款， 直接扣钱          不是首次/非签约老用户
						new QueryChargingResult(mPayActivity, mActivity).queryChargeResult(aliQuickTransId, null, new IChargeCallback<Integer>() {
							public void Callback(Integer result) {
								// Result 1 records success and finishes; other values record
								// failure, then show the canceled toast for -999999 or the result
								// screen for anything else.
								if (result == 1) {
									LogUtil.e(TAG, "aliquick charge finish sucess and sent result");
	                                AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "1", "alipayquick", payTransID, "notfirst" , chargeRequest.getAppID());
	                                finishActivity();
								} else {
		                             AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0", "alipayquick", payTransID, "notfirst", chargeRequest.getAppID());

									if (result != -999999) {
										LogUtil.e(TAG, "aliquick charge finish sucess and sent result");
										startChargeResultActvity(1);
									} else {
										ToastUtils.makeText(
												mActivity,
												ResourceProxy
														.string(mContext,
																"com_lenovo_lsf_pay_charge_canceled"),
												Toast.LENGTH_SHORT).show();
									}
								
								}
							}
						});
						
					} else { //是首次，应该跳ui打开alipay 签约界面
						// Any other flag means a first charge, so the server's pay info is passed
						// to openAlipay2Sign to open the wallet signing page.
						if(code == 0) {
							AnalyticsDataHelper.trackEvent("lenovoid_charge", "alipay_quick_charge", "alipay_quick_charge_first_charge_success");

							/**
							 * 接口返回成功，支付宝钱包打开
							 */
							openAlipay2Sign(response.getPayInfo());

						}
						else if(code == 15)
						{
							AnalyticsDataHelper.trackEvent("lenovoid_charge", "alipay_quick_charge", "alipay_quick_charge_first_charge_failed_unsign");
							ToastUtils.makeText(mActivity, ResourceProxy.string(mContext, "com_lenovo_lsf_pay_alipay_quick_faile_unsign"), Toast.LENGTH_SHORT).show();
							startAliPayCharge();
						}else
						{
							AnalyticsDataHelper.trackEvent("lenovoid_charge", "alipay_quick_charge", "alipay_quick_charge_first_charge_failed");
							if (code != -999999) {
								LogUtil.e(TAG, "aliquick charge finish sucess and sent result");
								startChargeResultActvity(1);
							} else {
								ToastUtils.makeText(
										mActivity,
										ResourceProxy
												.string(mContext,
														"com_lenovo_lsf_pay_charge_canceled"),
										Toast.LENGTH_SHORT).show();
							}
							
						
						}
					}
				}
			}
		});
		
	}
	/**
	 * 调支付宝钱包
	 */
    final void openAlipay2Sign(final String payInfo)
	{
		// The pay info is appended as the query of the gateway URL, and that whole URL becomes the
		// url parameter of an alipays scheme link opened with ACTION_VIEW.
		String urlString = "https://mapi.alipay.com/gateway.do?" + payInfo;
		LogUtil.i("AliPayQuickHandler", "AliPayQuickHandler 整体encode之前的urlString：   " + urlString);
		
		try 
		{
			// The whole gateway URL is encoded so its own '=' and '&' stay inside the url
			// parameter, for example "a=1&b=2" becomes "a%3D1%26b%3D2"; the single-argument encode
			// uses the platform default charset.
			urlString = String.format("alipays://platformapi/startapp?appId=20000067&url=%s", URLEncoder.encode(urlString));
			Uri openAliUri = Uri.parse(urlString);
			Intent openAliquickPay = new Intent(Intent.ACTION_VIEW, openAliUri);
			mContext.startActivity(openAliquickPay);
			AnalyticsDataHelper.trackEvent("lenovoid_charge", "alipay_quick_charge", "alipay_quick_charge_first_charge_open_wallet_success");

		} catch (Exception e) {
			AnalyticsDataHelper.trackEvent("lenovoid_charge", "alipay_quick_charge", "alipay_quick_charge_first_charge_open_wallet_failed");
			LogUtil.i("AliPayQuickHandler", "AliPayQuickHandler 调起支付宝 e：    " + e.toString());
			ToastUtils.makeText(mActivity, ResourceProxy.string(mContext, "com_lenovo_lsf_pay_error_remote_call_failed_text"), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Runs the Yilian handler; the result mapping matches TenPayCharge, and the failure log is
	 * written after the toast or the result screen.
	 */
	public void YinlianCharge() {
		ChargeRequest chargeRequest = buildChargeRequest(Channel.PAY_CHANNEL_YILIAN);
		new YilianHandler(mPayActivity, mActivity, chargeRequest) {
			public void onAfterHandler(int result) {
				if (result == 1) {
					finishActivity();
				} else {
					if (result != -999999) {
						startChargeResultActvity(1);
					} else {
						ToastUtils.makeText(
								mActivity,
								ResourceProxy
										.string(mContext,
												"com_lenovo_lsf_pay_charge_canceled"),
								Toast.LENGTH_SHORT).show();
					}
					LogUtil.e(TAG, "yilian charge fail");
				}
			}
		}.handler();
	}

	final void IpayWeiXinPayCharge() {
		// Reset before the request so a failed charge leaves the getter at "".
		strWeiXinTransId = "";

		ChargeRequest chargeRequest = buildChargeRequest(Channel.PAY_CHANNEL_WEIXINPAY_IAPY);
		AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", null, "weixin", null, null, chargeRequest.getAppID());
		strOpenAppid = chargeRequest.getAppID();

		new Charge().charge(mPayActivity, mActivity, chargeRequest, new IChargeCallback<ChargeResponse>() {
			public void Callback(ChargeResponse resp) {
				// Only error code 0 opens WeChat; any other code ends silently here.
				if (resp.getErrorCode() == 0) {
					strWeiXinTransId = resp.getPayTransID();
					try {
						LogUtil.e(TAG, "appid =" + resp.getAppId());
						LogUtil.e(TAG, "partnerId =" + resp.getPartnerId());
						LogUtil.e(TAG, "prepayId =" + resp.getPrepayId());
						LogUtil.e(TAG, "packageValue =" + resp.getStrpackage());
						LogUtil.e(TAG, "nonceStr =" + resp.getNonceStr());
						LogUtil.e(TAG, "timeStamp =" + resp.getTimeStamp());
						LogUtil.e(TAG, "sign =" + resp.getSign());

						// The API is created with PayManager's WeChat app id, while the PayReq
						// carries the app id returned by the server; each PayReq field is copied
						// from the response as is.
						IWXAPI api = WXAPIFactory.createWXAPI(mActivity, PayManager.getInstance().getmWxAppId());
						PayReq req = new PayReq();
						req.appId = resp.getAppId();
						req.partnerId = resp.getPartnerId();
						req.prepayId = resp.getPrepayId();
						req.packageValue = resp.getStrpackage();
						req.nonceStr = resp.getNonceStr();
						req.timeStamp = resp.getTimeStamp();
						req.sign = resp.getSign();
						api.sendReq(req);
					} catch (Exception e) {
						ToastUtils.makeText(
								mActivity,
								mActivity
										.getResources()
										.getString(
												ResourceProxy
														.string(mContext,
																"com_lenovo_lsf_pay_error_remote_call_failed_text")),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}


	final void WeiXinPayCharge() {

	}

	/**
	 * Returns "" between the start of AliPayQuickCharge and a successful charge response.
	 */
	public String getAliQuickTransId()
	{
		return aliQuickTransId;
	}

	public String getAlipayReturnUrl() {
		return alipayReturnUrl;
	}

	public void setMaxAliQuickAmount(int maxAliQuickAmount) {
		this.maxAliQuickAmount = maxAliQuickAmount;
	}

	/**
	 * Chooses quick Alipay only when the Alipay app is installed and the amount is within
	 * maxAliQuickAmount; otherwise it starts normal Alipay with no contract check.
	 */
	public void startAliPayNormalQuickCharge() {
		LogUtil.e(TAG, "startAliPayNormalQuickCharge charge tempAliAmount=" + tempAliAmount);
		if (ToolUtils.isApkInstall(mActivity, ALIPAY_APP_PN)
				&& tempAliAmount <= maxAliQuickAmount) {
			startAliPayQuickChargeWithDlg();
		} else {
			startAliPayCharge();
		}
	}

	/**
	 * For isFromSDK 0, 1 or 2 the success result goes back to the caller; any other value opens
	 * the result screen with 0 instead.
	 */
	final void finishActivity() {
		if (isFromSDK == 0 || isFromSDK == 1 || isFromSDK == 2) {
			sendResult();
		}else {
			startChargeResultActvity(0);
		}
		// finish() comes after setResult so the result Intent is delivered to the activity that
		// started this one.
		mActivity.finish();
	}

	/**
	 * The callback and the activity result carry the same JSON string from getChargeResult, which
	 * is built twice.
	 */
	private void sendResult() {
		if (callback != null) {
			callback.onFinished(true, 0, getChargeResult());
		}
		Intent result = new Intent();
		result.putExtra("charge_result", getChargeResult());
		mActivity.setResult(Activity.RESULT_OK, result);
	}

	/**
	 * Builds a JSON object with status 1 and the current balance from UserInfoManager; a
	 * JSONException leaves the returned string empty.
	 */
	private String getChargeResult() {
		String result = "";
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("status", 1);
			jobj.put("balance", UserInfoManager.getInstance().balance);
			result = jobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Failure paths pass 1 as charge_result, and finishActivity passes 0 for isFromSDK values
	 * other than 0, 1 and 2.
	 */
	final void startChargeResultActvity(int result) {
		final Intent intent = new Intent(mActivity, ChargeResultActivity.class);
		intent.putExtra("chargeType", chargeType);
		intent.putExtra("charge_result", result);
		mActivity.startActivity(intent);
	}

	public void setStrUnionPayTransId(String strUnionPayTransId) {
		this.strUnionPayTransId = strUnionPayTransId;
	}

	public void setCallback(OnPayCallback callback) {
		this.callback = callback;
	}

	/**
	 * Turns the cash request's parameter map into a signed query string and opens the WAP WeChat
	 * payment page inside the app.
	 */
	final void startWebWeixin(ChargeCashRequest request) {
		String params = "";
		// The same pairs with URL-encoded values, for the page address; the sign covers the raw ones.
		String query = "";
		try {
			// Both strings are built in the same map iteration order, so the signed pairs and the
			// URL pairs line up; each pair ends with '&', so the signed text ends as "...v&key="
			// plus the key.
			Iterator it = request.getParamsmap().entrySet().iterator(); // 遍历paramMap;
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				// For example, an entry body "a b" adds "body=a b&" to params and "body=a+b&" to
				// query, and the MD5 covers the unencoded form.
				params = params + entry.getKey().toString() + "=" + entry.getValue().toString() + "&";
				query = query + entry.getKey().toString() + "=" + URLEncoder.encode(entry.getValue().toString(), "UTF-8") + "&";
			}
		} catch (Exception e) {
			LogUtil.e(TAG,"sign e:"+e.toString());
		}
		String strSign = params + "key=" + CASH_PRIVATE_KEY;
		strSign = ToolUtils.md5UTF8(strSign);

		final Intent intent = new Intent(mActivity, HomeHtmlActivity.class);
		// The page address is the pay server address, then the encoded query, then the sign as the
		// last parameter.
		intent.putExtra("EXTRA_BBS_URL", ToolUtils.getPayServerAddress(mActivity) + "order_payment_web.xhtml?" + query + "sign=" + strSign);
		intent.putExtra("tradeNo",request.getTransID());
		intent.putExtra("merchantOrderId",CpOrderID);
		intent.putExtra("merchantId",request.getMerchantId());
		// Setting the package keeps the Intent inside this app.
		intent.setPackage(mActivity.getPackageName());
		try {
			// The page's result returns to mActivity's onActivityResult with request code 120; a
			// launch failure is only logged.
			mActivity.startActivityForResult(intent, 120);
		} catch (Exception e) {
			LogUtil.e(TAG,"e:"+e.toString());
		}
	}

	public String getCpOrderID()
	{
		return CpOrderID;
	}

	public String getOpenAppid()
	{
		return strOpenAppid;
	}

	public String getStrUnionPayTransId() {
		return strUnionPayTransId;
	}

	public String getStrWeiXinTransId() {
		return strWeiXinTransId;
	}

	public String getWapWeiXinTransId() {
		return strWapWeiXinTransId;
	}

	/**
	 * Unlike the other channels this has no key-fetch step, so the request carries whatever
	 * stEncrptKey already holds.
	 */
	public void startWapWeiXinCharge() {
		strWapWeiXinTransId = "";

		ChargeRequest chargeRequest = buildChargeRequest(Channel.PAY_CHANNEL_WAP_WEIIXIN);
		AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", null, "wapweixin", null, null, chargeRequest.getAppID());
		strOpenAppid = chargeRequest.getAppID();

		new Charge().charge(mPayActivity, mActivity, chargeRequest, new IChargeCallback<ChargeResponse>() {
			public void Callback(ChargeResponse resp) {
				// A nonzero error code ends silently; on success the trans id, out trade number
				// and body from the response feed the cash request for the web page.
				if (resp.getErrorCode() == 0) {
					strWapWeiXinTransId = resp.getPayTransID();
					String mOutTradeNo = resp.getOutTradeNo();
					String mBody = resp.getBody();
					try {
						LogUtil.e(TAG, "appid =" + strWapWeiXinTransId);
						LogUtil.e(TAG, "mOutTradeNo =" + mOutTradeNo);
						LogUtil.e(TAG, "mBody =" + mBody);
						ChargeCashRequest requestCash = new ChargeCashRequest();
						// The merchant id is always the appId field, whatever isFromSDK is.
						requestCash.setMerchantId(appId);
						requestCash.setOutTradeNo(mOutTradeNo);
						requestCash.setBody(mBody);
						requestCash.setTransID(strWapWeiXinTransId);
						requestCash.setTimestamp(ToolUtils.getTimeStamp());
						requestCash.setReturnUrl("http://h5weixin/notifyurl");
						startWebWeixin(requestCash);
						// The loading toast is shown after the page launch is requested;
						// startWebWeixin catches its own launch errors, so this catch sees only
						// failures before or after that call.
						ToastUtils.makeText(mActivity, mActivity.getResources().getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_weixin_loading_text")), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
                        ToastUtils.makeText(mActivity, mActivity.getResources().getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_error_remote_call_failed_text")), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
}
