package com.lenovo.lsf.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Common utils.
 *
 */
public class ToolUtils {

	/**
	 * TAG.
	 */
	private static final String TAG = "ToolUtils";

	/**
	 * Get IMSI.
	 * @param context context.
	 * @return imsi
	 */
	public static String getImsi(Context context) {
		// Returns "" when the method is absent or the call throws. A null from getSubscriberId is
		// passed through.
		TelephonyManager tm = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
		String imsiStr = "";
		try {
			if(ReflectUtils.hasMethod(tm.getClass(), "getSubscriberId")) {
				Method method = tm.getClass().getMethod("getSubscriberId");
				imsiStr = (String) method.invoke(tm);
			}
		} catch(Exception e) {
			imsiStr = "";
		}
		return imsiStr;
	}

	/**
	 * Get IMEI.
	 * @param context context.
	 * @return imei
	 */
	public static String getImei(Context context) {
		// Same rules as getImsi: "" on absence or failure, while a null from getDeviceId is passed
		// through.
		TelephonyManager tm = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
		String imeiStr = "";
		try {
			if(ReflectUtils.hasMethod(tm.getClass(), "getDeviceId")) {
				Method method = tm.getClass().getMethod("getDeviceId");
				imeiStr = (String) method.invoke(tm);
			}
		} catch(Exception e) {
			imeiStr = "";
		}
		return imeiStr;
	}

	/**
	 * Get android id.
	 * @param context context.
	 * @return android id
	 */
	public static String getAndroidId(Context context) {
		String android_id = null;
		try {
			android_id = Settings.System.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch(Exception e) {
			LogUtil.d(TAG, "getAndroidId, exception = " + e.toString());
		}

		// Never returns null.
		return (android_id == null ? "" : android_id);
	}

	/**
	 * ToolUtils.
	 */
	private ToolUtils() {

	}

	/**
	 * Get MAC address.
	 * @param context context.
	 * @return mac address
	 */
	public static String getMacAddress(Context context) {
		String addressStr = "";
		// Returns "" when there is no Wi-Fi service, no connection info or no address.
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (null == wifiMgr ? null
				: wifiMgr.getConnectionInfo());

		if (null != wifiInfo) {
			addressStr = wifiInfo.getMacAddress();
		}

		return (addressStr == null ? "" : addressStr);
	}

	/**
	 * The channel tag is searched for only within the last TAG_MAX_LENGTH bytes of the APK.
	 */
	private static final int TAG_MAX_LENGTH = 64;
	private static final String CHANNEL_TAG = ".LCdohko_";

	/**
	 * Get channel string.
	 * @param context context
	 * @return string
	 */
	public static String getChannelString(Context context) {
		String publicSourceDir = null;
		String applicationchannel = null;
		try {
			String packageName = context.getPackageName();

			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getPackageInfo(packageName, 0).applicationInfo;
			publicSourceDir = appInfo.publicSourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}

		byte[] buffer = new byte[TAG_MAX_LENGTH];
		RandomAccessFile apkFile = null;
		try {
			apkFile = new RandomAccessFile(publicSourceDir, "r");
			long length = apkFile.length();
			// Files of TAG_MAX_LENGTH bytes or fewer are not scanned and give null.
			if (length > TAG_MAX_LENGTH) {
				// Scan the tail of the APK backwards for the channel tag.
				for (long offset = length - CHANNEL_TAG.length(); offset > (length - buffer.length); --offset) {
					apkFile.seek(offset);
					int readLength = Math.min(buffer.length, (int) (length - offset));
					apkFile.read(buffer, 0, readLength);
					// Decoded with the default charset. The substring treats each byte as one
					// char.
					String channelLine = new String(buffer);
					if (channelLine.startsWith(CHANNEL_TAG)) {
						// The channel is everything after the tag up to end of file, at most 54
						// characters. A file ending in the tag followed by "abc" gives "abc".
						applicationchannel = channelLine.substring(CHANNEL_TAG.length(), readLength);
						break;
					}
				}
			}
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} finally {
			if (apkFile != null) {
				try {
					apkFile.close();
				} catch (Exception e) {

				}
			}
		}
		// null when the package is not found, no tag is present or reading fails.
		return applicationchannel;
	}

	/**
	 * Get time stamp.
	 * @return time
	 */
	public static String getTimeStamp(){
		long time=System.currentTimeMillis();
		// A new formatter per call, since SimpleDateFormat is not thread-safe. Gives 14 digits,
		// year first, 24-hour, in the default time zone.
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
		String temp=format.format(new Date(time));
		LogUtil.e("msg",temp);

		return temp;
	}



	/**
	 * Hide key board.
	 * @param curActivity curActivity.
	 */
	public static void hideKeyBoard(Activity curActivity) {
		InputMethodManager imm = (InputMethodManager) (curActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE));

		View view = curActivity.getCurrentFocus();
		// Without a focused view nothing is hidden.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Md5UTF8.
	 * @param data data
	 * @return md5
	 */
	public static String md5UTF8(String data) {
		String digestString = null;
		try {
			MessageDigest digest = getMD5Digest();
			// Null data or any failure gives null. Otherwise the result is 32 lowercase hex
			// characters.
			char[] digestCharArray = encodeHex(digest.digest(data.getBytes("UTF-8")));
			digestString = new String(digestCharArray);
		} catch (Exception e) {

		}
		return digestString;
	}

	/**
	 * Get message digest.
	 * @return MessageDigest
	 */
	public static MessageDigest getMD5Digest() {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			return digest;
		} catch (NoSuchAlgorithmException e) {

			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new RuntimeException("Could not access MD5 algorithm, fatal error");
		}
	}
	private static final char[] DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * Encode hex.
	 * @param data data
	 * @return char
	 */
	private static char[] encodeHex(byte[] data) {
		int l = data.length;
		char[] out = new char[l << 1];
		int k = 0;

		for (int i = 0; i < l; ++i) {
			// 240 is 0xF0. Masking after promotion to int drops the sign-extension bits, so byte
			// -1 (0xFF) gives "ff".
			out[k++] = DIGITS[(240 & data[i]) >>> 4];
			out[k++] = DIGITS[15 & data[i]];
		}

		return out;
	}

	/**
	 * Whether network is available.
	 * @param context context.
	 * @return true or false.
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) (context
		        .getSystemService(Context.CONNECTIVITY_SERVICE));
		// No active network gives false.
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		return (null != info && info.isConnected());
	}

	/**
	 * hashListToString.
	 * @param params params.
	 * @return string
	 */
	public static String hashListToString(ArrayList<?> params) {
		// Null or empty gives "". ["a", "b"] gives "[a~b~]", with a trailing separator. A null
		// element throws.
		String content = "";
		if (null == params || 0 == params.size()) {
			return content;
		}
		content = "[";
		Iterator<?> it = params.iterator();
		while (it.hasNext()) {
			content += it.next().toString() + "~";
		}
		content += "]";
		return content;
	}

	/**
	 * Whether the dialog has not been shown within the last day.
	 * @param context context.
	 * @return true or false.
	 */
	public static boolean hasNotShowToday(Context context) {
		// Compares against a rolling 24 hours, not calendar days. A stored 0, meaning never shown,
		// gives true.
		long lastshowtime = context.getSharedPreferences("vbsdk_sharepreference",
				Context.MODE_PRIVATE).getLong(lastShowDlgTime, 0);
		return ((System.currentTimeMillis() - lastshowtime) >= DAY);
	}

	/**
	 * Record the time the dialog was shown.
	 * @param context context.
	 */
	public static void setShowTime(Context context) {
		// commit writes synchronously, so hasNotShowToday sees the new time at once.
		context.getSharedPreferences("vbsdk_sharepreference", Context.MODE_PRIVATE).edit()
				.putLong(lastShowDlgTime, System.currentTimeMillis()).commit();

	}

	private static final String lastShowDlgTime = "last_show_dlg_time";
	/**
	 * 86,400,000 ms, which still fits in int arithmetic.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000;

	/**
	 * isApkInstall.
	 * @param curActivity curActivity.
	 * @param checkPackage checkPackage.
	 * @return true or false.
	 */
	public static boolean isApkInstall(Activity curActivity, String checkPackage) {
		PackageManager pm = curActivity.getPackageManager();
		List<?> packageInfos = pm.getInstalledPackages(0);

		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = (PackageInfo) packageInfos.get(i);
			String packageName = packageInfo.packageName;
			// The package name comparison ignores case.
			if (packageName.equalsIgnoreCase(checkPackage)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Get WeiXin version name.
	 * @param context context.
	 * @param packageName packageName.
	 * @return version name
	 */
	public static String getWeiXinVersion(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		String versionName = null;
		try {
			// Returns null when the package is not installed or the lookup fails.
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (packageInfo != null) {
				return packageInfo.versionName;
			}
		} catch (Exception e) {
			return versionName;
		}
		return versionName;
	}

	/**
	 * Get pay server address.
	 * @param context context.
	 * @return address
	 */
	public static String getPayServerAddress(Context context) {
		BufferedReader reader = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Only the first line of the file is read. It selects one of three known addresses,
			// ignoring case, and the canonical literal is returned. Any other line, a missing file
			// or any error gives the default address.
			// The file lives in the address tool's own data folder, which no other app can write,
			// as AdvertiseServerApi reads it; without the tool the lookup throws.
			String configPath = pm.getApplicationInfo("com.lenovo.ChangePayServerAddress", 0).dataDir
					+ "/files/lds.cfg";
			File f = new File(configPath);
			if (!f.exists()) {
				LogUtil.i("test", "===getPayServerAddress=!f.exists()==");
				return "http://vb.payserver.example/";
			}

			reader = new BufferedReader(new FileReader(f));
			String line = reader.readLine();

			LogUtil.i("test", "===getPayServerAddress=line==" + line);
			if ("http://vb.payserver.example/".equalsIgnoreCase(line)) {
				return "http://vb.payserver.example/";
			} else if ("http://vbtest.payserver.example/".equalsIgnoreCase(line)) {
				return "http://vbtest.payserver.example/";
			} else if ("http://cashier.payserver.example/".equalsIgnoreCase(line)) {
				return "http://cashier.payserver.example/";
			}

			return "http://vb.payserver.example/";
		} catch (Exception e) {
			return "http://vb.payserver.example/";
		} finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {

                }
            }
        }
	}

	/**
	 * Get tequan server address.
	 * @param context context.
	 * @return address
	 */
	public static String getTequanServerAddress(Context context) {
		BufferedReader reader = null;

		try {
			PackageManager pm = context.getPackageManager();
			// The file lives in the address tool's own data folder, which no other app can write,
			// as AdvertiseServerApi reads it; without the tool the lookup throws.
			String configPath = pm.getApplicationInfo("com.lenovo.ChangePayServerAddress", 0).dataDir
					+ "/files/lds.cfg";
			File f = new File(configPath);
			if (!f.exists()) {
				return "http://mkt.payserver.example/";
			}

			reader = new BufferedReader(new FileReader(f));
			String line = reader.readLine();

			// Recognises only two values. The default pay server line maps to the default address
			// here.
			if ("http://cashier.payserver.example/".equalsIgnoreCase(line)) {
				return "http://cashier.payserver.example/";
			} else if ("http://vbtest.payserver.example/".equalsIgnoreCase(line)) {
				return "http://vbtest.payserver.example/";
			}

			return "http://mkt.payserver.example/";
		} catch (Exception e) {
			return "http://mkt.payserver.example/";
		} finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {

                }
            }
        }
	}

	/**
	 * getYiLianEnv.
	 * @return env.
	 */
	public static String getYiLianEnv(Context context) {
		String format = "00";
		String address = getPayServerAddress(context);
		// The default and test pay server addresses give "01". The remaining recognised address
		// gives "00".
		if ("http://vb.payserver.example/".equals(address)
				|| "http://vbtest.payserver.example/".equals(address)) {
			format = "01";
		}
		return format;
	}

	/**
	 * getTerminalId.
	 * @param context context.
	 * @return terminalId.
	 */
	public static String getTerminalId(Context context) {
		// Any part may be empty. A null IMEI is concatenated as the text "null".
		String terminalString = getImei(context) + getAndroidId(context) + getMacAddress(context);
		return md5Digest(terminalString);
	}

		/**
		 * md5Digest.
		 * @param src src.
		 * @return md5 hex string.
		 */
	public static final String md5Digest(String src) {
		final char hexDigits[] = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		MessageDigest md = null;
		byte[] strTemp;
		try {
			 // Encoding fails, or null src throws, before any digest. Output matches md5UTF8.
			 strTemp = src.getBytes("UTF-8");

		} catch (UnsupportedEncodingException e) {
			LogUtil.e("DesProxy", "MD5 digest Error!");
			return null;
		}

		try {
			md = MessageDigest.getInstance("MD5");
			md.update(strTemp);

			byte[] b = md.digest();
			int j = b.length;
			char[] str = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte value = b[i];
				// >>> binds tighter than &, so this is (value >>> 4) & 0xf. Byte 0xA5 gives "a5".
				str[k++] = hexDigits[value >>> 4 & 0xf];
				str[k++] = hexDigits[value & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			LogUtil.e("DesProxy", "MD5 digest Error!");
			return null;
		}
	}

	/**
	 * Md5Digest.
	 * @param src src.
	 * @return md5 hex string.
	 */
	public static final String getStringMd5(String src) {
		final char hexDigits[] = {
				'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("MD5");
			// Uses the platform default charset, unlike md5Digest. On failure this returns ""
			// rather than null.
			md.update(src.getBytes());

			byte[] b = md.digest();
			int j = b.length;
			char[] str = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte value = b[i];
				str[k++] = hexDigits[value >>> 4 & 0xf];
				str[k++] = hexDigits[value & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			LogUtil.e("DesProxy", "MD5 digest Error!");
			return "";
		}
	}
}
