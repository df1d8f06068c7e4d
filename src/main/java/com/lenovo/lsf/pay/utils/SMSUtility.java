/*
 * Reads airplane mode, per-slot subscriber IDs and SIM readiness, trying standard and
 * device-specific TelephonyManager methods by reflection and treating any failure as "no value".
 * getIMSI tries several method names in turn, and isSimReady builds on it: it checks the standard
 * SIM state first, then the IMSIs of slots 0 and 1, and asks MultiSIMUtils through ReflectUtils
 * only when both are empty. getSimString picks a SIM string from a comma-separated list or from
 * the first five characters of the IMSI. The class holds no mutable state; its fields are
 * constants.
 */
package com.lenovo.lsf.pay.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * SMS utils.
 */
public class SMSUtility {

	/**
	 * TAG.
	 */
	private static final String TAG = "SMSUtility";
	/**
	 * KEY_INVOCK_CLASS.
	 */
	private static final String KEY_INVOCK_CLASS = "android.provider.MultiSIMUtils";
	/**
	 * KEY_INVOCK_INIT_METHOD.
	 */
	private static final String KEY_INVOCK_INIT_METHOD = "getDefault";
	/**
	 * REQUEST_CODE.
	 */
	private static final int REQUEST_CODE = 1;
	/**
	 * SMS_ACTION.
	 */
	public static final String SMS_ACTION = "SMS_SEND_ACTION";

	/**
	 * SMSUtility.
	 */
    private SMSUtility(){

    }

	/**
	 * Whether AIRPLANE is on.
	 * @param context context.
	 * @return true or false.
	 */
	public static boolean isAirplaneModeOn(Context context) {
		// Starting at 0 means a failed settings read reports airplane mode as off.
		int result = 0;
		try {
			result = Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result != 0;
	}

	/**
	 * Get the IMSI of the assignated Card slot.
	 * 
	 * @param slot , which can be 0 or 1.
	 * 
	 * @return imsi
	 */
	public static String getIMSI(Context context, int slot) {
		TelephonyManager iTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;
		try {
			imsi = (String) getTelephonyManagerInvoke(iTelephonyManager,
					"getSubscriberId", slot);
		} catch (Exception e) {
		}

		// Each fallback runs only while imsi is still null or empty, so the first non-empty answer
		// wins. The order is getSubscriberId(int), getSubscriberIdGemini(int),
		// getSubscriberId(long) and then the no-argument call.
		if (imsi == null || imsi.length() == 0) {
			try {
				imsi = (String) getTelephonyManagerInvoke(iTelephonyManager,
						"getSubscriberIdGemini", slot);
			} catch (Exception e) {
			}
		}
		if (imsi == null || imsi.length() == 0) {
			try {
				imsi = (String) getTelephonyManagerInvoke(iTelephonyManager,
						"getSubscriberId", (long) slot);
			} catch (Exception e) {
			}
		}
		// The no-argument call ignores slot, so slots 0 and 1 can both get the same value here.
		if (imsi == null || imsi.length() == 0) {
			try {
				imsi = iTelephonyManager.getSubscriberId();
			} catch (Exception e) {
			}
		}
		return imsi;
	}

	/**
	 * Check the sim card.
	 * 
	 * @param context context.
	 * @return result manager
	 */
	public static boolean isSimReady(Context context) {
		TelephonyManager iTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Stays SIM_STATE_UNKNOWN when getSimState is absent or the reflective call throws, which
		// sends control on to the IMSI checks.
		int simState = TelephonyManager.SIM_STATE_UNKNOWN;
	    TelephonyManager telephonyManagerForSim = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    try {
	        if (ReflectUtils.hasMethod(telephonyManagerForSim.getClass(), "getSimState")) {
	            simState = ((Integer) telephonyManagerForSim.getClass()
	            .getMethod("getSimState").invoke(telephonyManagerForSim)).intValue();
	        }
	    } catch (Exception e) {
	    }

		if (simState == TelephonyManager.SIM_STATE_READY) {
			return true;
		}

			String imsi1 = getIMSI(context, 0);
			String imsi2 = getIMSI(context, 1);
			// A non-empty IMSI in either slot reaches the final return true. When both are empty,
			// a null from invokeClass (class or getDefault missing) gives false.
			if (TextUtils.isEmpty(imsi1) && TextUtils.isEmpty(imsi2)) {
		Object multisimutils = ReflectUtils.invokeClass(KEY_INVOCK_CLASS, KEY_INVOCK_INIT_METHOD, new Class<?>[]{Context.class}, context);

		if (null != multisimutils) {
					Object o = null;
					try {
			o = ReflectUtils.invoke(multisimutils, "getSimState", new Class<?>[]{int.class}, 0);
						// -1 marks a slot whose state could not be read, and it never equals
						// SIM_STATE_READY.
						int simstate = -1;
			if (o != null) {
							simstate = ((Integer) o).intValue();
						}
			o = ReflectUtils.invoke(multisimutils, "getSimState", new Class<?>[]{int.class}, 1);
						int simstate2 = -1;
						if (o != null) {
							simstate2 = ((Integer) o).intValue();
						}
						LogUtil.i(TAG, "SimState:::::" + simstate + "------" + simstate2);
						// Slot 1 is checked only when slot 0 is not ready, so a ready slot 0 with
						// an empty subscriber ID returns false without trying slot 1.
						if (simstate == TelephonyManager.SIM_STATE_READY) {
				String imei1 = (String) ReflectUtils.invoke(multisimutils, "getSubscriberId", new Class<?>[]{int.class}, 0);
							if (!TextUtils.isEmpty(imei1)) {
								LogUtil.i(TAG, "imei1----->" + imei1);
								return true;
							}
						} else if (simstate2 == TelephonyManager.SIM_STATE_READY) {
				String imei2 = (String)ReflectUtils.invoke(multisimutils, "getSubscriberId", new Class<?>[]{int.class}, 1);
							if (imei2 != null && !imei2.equals("")) {
								LogUtil.i(TAG, "imei2----->" + imei2);
								return true;
							}
						}
					} catch (Exception ex) {

					}
				}
				return false;
			}
			return true;

	}

	/**
	 * getSimString.
	 * @param imsi imsi.
	 * @param sim sim.
	 * @return sim string.
	 */
	public static String getSimString(String imsi,String sim){
		LogUtil.d(TAG, "getSimString  sim  ======= " + sim);
		String simString = null;
		// With a blank sim, imsi "1234567" gives "12345". An imsi of exactly five characters gives
		// null, because the length must exceed 5.
		if (sim == null || sim.trim().length() <= 0) {
			if(imsi != null && imsi.length() > 5 ){
				simString = imsi.substring(0, 5);
			}
		} else {
			if(sim.contains(",")){
				String[] array = sim.split(",");
				// split drops trailing empty strings, so a sim of only commas such as "," gives a
				// zero-length array and falls back to the IMSI prefix.
				if (array.length > 0) {
					if (array[0].contains("46")) {
						simString = array[0];
					} else {
						if (array[1].contains("46")) {
							simString = array[1];
						} else {
							simString = null;
						}
					}
				} else {
					if(imsi != null && imsi.length() > 5 ){
						simString = imsi.substring(0, 5);
					}
				}
			} else {
				// A sim string without a comma is returned as given, untrimmed.
				simString = sim;
			}
		}
		return simString;
	}

	/**
	 * getTelephonyManagerInvoke.
	 * @param tm tm.
	 * @param methodName methodName.
	 * @param slotId slotId.
	 * @return invoke class name.
	 */
	private static Object getTelephonyManagerInvoke(TelephonyManager tm,
			String methodName, int slotId) {
		try {
			// The name check sees only methods declared on TelephonyManager itself, while
			// getMethod searches tm's runtime class for a single int parameter. If the name exists
			// only with another signature, NoSuchMethodException is caught and null comes back.
			if (getMethodDeclaration(TelephonyManager.class, methodName)) {
				Method method = tm.getClass()
						.getMethod(methodName, int.class);
				return method.invoke(tm, slotId);
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * getTelephonyManagerInvoke.
	 * @param tm tm.
	 * @param methodName methodName.
	 * @param slotId slotId.
	 * @return invoke class name.
	 */
	private static Object getTelephonyManagerInvoke(TelephonyManager tm,
			String methodName, long slotId) {
		try {
			if (getMethodDeclaration(TelephonyManager.class, methodName)) {
				// The long overload lets getIMSI retry devices whose slot parameter is declared as
				// long.
				Method method = tm.getClass().getMethod(methodName, long.class);
				return method.invoke(tm, slotId);
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * getMethodDeclaration.
	 * @param clazz clazz.
	 * @param methodName methodName.
	 * @return method declaration.
	 */
	private static boolean getMethodDeclaration(Class<?> clazz, String methodName) {
		try {
			// Inherited methods are not searched here, unlike ReflectUtils.hasMethod, which also
			// checks public inherited ones.
			Method[] methods = clazz.getDeclaredMethods();
			for (Method method : methods) {
				if (methodName.equals(method.getName())) {
					return true;
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * delete Lenovo SMS.
	 * @param mContext context.
	 * @param workerProductId productId.
	 */
	public static void deleteLenovoSMS(final Context mContext,
										final String workerProductId) {
	}

}
