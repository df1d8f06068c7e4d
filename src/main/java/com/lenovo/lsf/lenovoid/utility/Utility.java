/*
 * Static helpers for an Android login component that read the host app's manifest meta-data,
 * assets, target SDK and a channel tag stored at the end of its installed APK, and check whether
 * certain other packages are installed, enabled and recent enough. It also validates user names,
 * hashes a certificate's public key, converts dp to px, estimates screen size and builds a per-day
 * settings key. Most methods are independent and take a Context. canSsoLogin builds on
 * isCalledByAPK, isNeedUpgrade on compareVersion, getPublicKey on MD5, and getOnkeyLoginTimes on
 * getOneKeyLoginTimesKeyInOneDay. The static mType, set by setType and read by isGame and isAPP,
 * is the only mutable state and is shared across the process.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;

import com.lenovo.lsf.lenovoid.ui.minewebview.HomeHtmlActivity;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.List;

import java.util.regex.Pattern;

public class Utility {
	private static final String TAG = Utility.class.getSimpleName();
	private static final String APK_NAME_LENOVOID = "com.lenovo.lsf";
	private static final String CHANNEL_TAG = ".LCdohko_";
	private static final int TAG_MAX_LENGTH = 64;
	private static final String EX_PACKAGE_NAME = "com.lenovo.leos.pushengine";
	private static final String EX_PACKAGE_NAME_OLD = "com.lenovo.leos.pushsetting";

	private Utility() {
	}

	/**
	 * Starts at 0, equal to TYPE_GAME, so isGame returns true until setType is called with another
	 * value.
	 */
	private static int mType = 0;
	public static final int TYPE_GAME = 0;
	public static final int TYPE_APP = 1;

	// 是否debug模式，true为debug模式
	public static boolean isDebug() {
		return false;
	}

	public static void setType(int type) {
		mType = type;
	}

	/**
	 * 6位随机密码
	 * 
	 * @return
	 */
	public static String getRandomPassword() {
		// nextInt(999999) yields 0 to 999998; values below 100000 are shifted up by 100000 (for
		// example 42 becomes 100042), so the result always has exactly six digits.
		int ran = new SecureRandom().nextInt(999999);
		if (ran < 100000) {
			return ran + 100000 + "";
		} else {
			return ran + "";
		}
	}

	/**
	 * 读取META_DATA中KEY对应的字符串
	 * 
	 * @param key
	 * @param context
	 * @return
	 */
	public static String getLenovoMetaData(String key, Context context) {
		try {
			ApplicationInfo appInfo;
			// Reads the calling app's own manifest; GET_META_DATA is required or metaData would
			// not be filled in.
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			Bundle metaData = appInfo.metaData;
			if (metaData == null) {
				return null;
			}
			// Bundle.getString also returns null when the key holds a non-string value, so such
			// entries are reported as absent.
			if (metaData.getString(key) == null) {
				return null;
			}
			return metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.i(TAG, "meta-data : DataName is not Found !");
			e.printStackTrace();
		} 
		catch (Exception e)
		{
			
		}

		return null;
	}

	/**
	 * 判断KEY在META_DATA是否存在
	 * 
	 * @param key
	 * @param context
	 * @return
	 */
	public static boolean isMetaDataExist(String key, Context context) {

		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			Bundle metaData = appInfo.metaData;
			if (metaData == null) {
				return false;
			}
			// Unlike the string lookup, this is true for a key of any value type, including one
			// mapped to null.
			if (metaData.containsKey(key)) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.i(TAG, "meta-data : DataName is not Found !");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * 创建启动浏览器的intent，该intent会唤醒所有支持该协议接收该intent的应用程序
	 * 
	 * @param context
	 * @param url
	 */
	public static void startDefaultBrowser(Context context, String url) {

		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			// Failures such as no app handling the URI or a null url (Uri.parse throws) are only
			// logged, so callers get no signal that nothing opened.
			context.startActivity(intent);
		} catch (Exception e) {

			LogUtil.d(TAG, e.getMessage());
		}

	}

	public static void startMineWebView(Context activity, String url) {
		Intent intent = new Intent(activity, HomeHtmlActivity.class).putExtra("key_html_content_url", url);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// Android throws at startActivity.
		if (!(activity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		activity.startActivity(intent);
	}

	/**
	 * 检查用户名是否合法
	 *
	 * @param userName
	 * @return
	 */
	public static boolean checkUserName(String userName) {
		String regex = "^1[0-9]{10}|\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
		Pattern regexPattern;
		boolean isEmail = false;
		try {
			regexPattern = Pattern.compile(regex);
			isEmail = regexPattern.matcher(userName).matches();
		} catch (Exception e) {
			// A null userName makes matcher throw; it is logged and the method returns false.
			LogUtil.e(TAG, "Check userName fail" + e);
		}
		return isEmail;
	}

	/**
	 * 判断当前的LenovoID是否有SSO功能
	 *
	 * @param context 主程序上下文
	 * @return 存在返回true
	 */
	public static boolean canSsoLogin(Context context) {
		try {
			// When the running app is itself the package named by APK_NAME_LENOVOID, it never
			// hands login off to itself.
			if (isCalledByAPK(context))
				return false;
			// getPackageInfo throws NameNotFoundException when the package is missing, which the
			// catch turns into false.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(APK_NAME_LENOVOID,
					PackageManager.GET_SIGNATURES);
			if (packageInfo != null && !packageInfo.applicationInfo.enabled) {
				return false;
			}
			// Only the listed version-name prefixes are rejected; a null versionName throws and
			// also ends as false.
			return packageInfo != null && !packageInfo.versionName.startsWith("V3.5.") && !packageInfo.versionName.startsWith("V4.0.0.")
					&& !packageInfo.versionName.startsWith("V4.0.5.");

		} catch (Exception e) {
			return false;
		}
	}

	public static boolean canCallGameCenter(Context context) {
		try {
			// Uses the literal package name "game_center" with the same enabled and version-prefix
			// rules as canSsoLogin.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo("game_center",
					PackageManager.GET_SIGNATURES);
			if (packageInfo != null && !packageInfo.applicationInfo.enabled) {
				return false;
			}
			return packageInfo != null && !packageInfo.versionName.startsWith("V3.5.") && !packageInfo.versionName.startsWith("V4.0.0.")
					&& !packageInfo.versionName.startsWith("V4.0.5.");

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断当前推送引擎是否有安装
	 *
	 * @param context
	 * @return
	 */
	public static boolean isPushEngineInstalled(Context context) {

		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(EX_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
			// A missing package normally throws rather than returning null; both paths report not
			// installed.
			if (packageInfo == null || packageInfo.packageName == null) {
				return false;
			}
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
		return true;
	}

	/**
	 * 判断旧版推送引擎是否有安装
	 *
	 * @param context
	 * @return
	 */
	public static boolean isOldPushEngineInstalled(Context context) {

		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(EX_PACKAGE_NAME_OLD, PackageManager.GET_ACTIVITIES);
			if (packageInfo == null || packageInfo.packageName == null) {
				return false;
			}
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
		return true;
	}

	/**
	 * 获取数字证书的公钥
	 *
	 * @param pkgBytes
	 * @return
	 */
	public static String getPublicKey(byte[] pkgBytes) {
		String pPublickey = null;
		CertificateFactory cFactory;
		X509Certificate cer;
		try {
			cFactory = CertificateFactory.getInstance("X.509");
			ByteArrayInputStream inStream = new ByteArrayInputStream(pkgBytes);
			// pkgBytes must hold an encoded X.509 certificate; anything else raises
			// CertificateException and the method returns null.
			cer = (X509Certificate) cFactory.generateCertificate(inStream);
			PublicKey publicKey = cer.getPublicKey();
			pPublickey = publicKey.toString();
			int beginIndex;
			int endIndex;
			LogUtil.i(TAG, "publickey:" + pPublickey);
			// The modulus is taken from the key's toString text, because its layout differs: one
			// form has "modulus: " up to a newline, another "modulus=" up to a comma. If neither
			// marker appears after the first character, the whole string is hashed.
			if ((beginIndex = pPublickey.indexOf("modulus: ")) > 0) {
				endIndex = pPublickey.indexOf("\n", pPublickey.indexOf("modulus:"));
				pPublickey = pPublickey.substring(beginIndex + 9, endIndex);
			} else if (((beginIndex = pPublickey.indexOf("modulus=")) > 0)) {
				endIndex = pPublickey.indexOf(",", pPublickey.indexOf("modulus="));
				pPublickey = pPublickey.substring(beginIndex + 8, endIndex);
				LogUtil.i(TAG, "sub publickey:" + pPublickey);
			}
			// The result is the 16-character middle slice of the MD5 hex, not the raw modulus.
			return MD5(pPublickey);

		} catch (CertificateException e) {
			LogUtil.d(TAG, e.getMessage());
			return null;
		}
	}

	/**
	 * 是否需要升级（排除4.1.9以上）
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNeedUpgrade(Context context) {
		try {
			PackageInfo lenovoIdPackageInfo = context.getPackageManager().getPackageInfo(APK_NAME_LENOVOID,
					PackageManager.GET_SIGNATURES);

			// An uninstalled package throws NameNotFoundException instead of reaching this branch;
			// the catch also answers true.
			if (null == lenovoIdPackageInfo) {
				// 没有安装使用，需要升级
				return true;
			} else {
				// compareVersion returns true when the installed version is at least V4.1.9, so
				// V4.2.0 needs no upgrade and V4.1.8 does. A version it cannot parse returns false
				// or throws, and both paths ask for an upgrade.
				if (compareVersion(lenovoIdPackageInfo.versionName, "V4.1.9")) {
					// 不要升级
					return false;
				} else {
					// 需要升级
					return true;
				}

			}
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * 试用用户名合法性
	 *
	 * @param name
	 * @return
	 */
	public static boolean isEmaiName(String name) {
		if (name != null && name.contains("@"))
			return true;
		else
			return false;
	}

	/**
	 * 判断是否失败，不成功，用户名为空，密码为空
	 *
	 * @param name
	 * @return
	 */
	public static boolean isFailed(String name) {
		// The regionMatches call ignores case and compares the first three characters, so "uss_x"
		// and "USS01" both count as failed; strings shorter than three characters return false.
		if (TextUtils.isEmpty(name))
			return true;
		else
			return name.regionMatches(true, 0, "USS", 0, 3);
	}

	/**
	 * @param context
	 * @return
	 */
	public static int getOnkeyLoginTimes(Context context) {
		try {

			// Any context that is not an Activity throws ClassCastException here and the count
			// falls back to 0.
			Activity activity = (Activity) context;
			ContentResolver resolver = activity.getContentResolver();
			// Reads today's counter from system settings under the key that changes each day,
			// defaulting to 0 when unset.
			return Settings.System.getInt(resolver, getOneKeyLoginTimesKeyInOneDay(), 0);

		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * @return
	 */
	public static String getOneKeyLoginTimesKeyInOneDay() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so January contributes 0. The parts are joined with no
		// separator, making a new key each calendar day.
		return new StringBuilder().append("LenovoID_").append(year).append(month).append(day).toString();
	}

	/**
	 * 比较version
	 *
	 * @param versionName
	 * @param limitVersionName
	 * @return
	 */
	private static boolean compareVersion(String versionName, String limitVersionName) {
		if (TextUtils.isEmpty(versionName))
			return false;
		if (TextUtils.isEmpty(limitVersionName))
			return false;
		// Drops the first character, expected to be the "V" prefix, then compares the first three
		// dot-separated parts numerically. Example: "V4.2.0" against "V4.1.9" gives 4 = 4, then 2
		// > 1, so true.
		String inner = versionName.substring(1);
		String des = limitVersionName.substring(1);

		LogUtil.i(TAG, "=======================================innner:" + inner);
		LogUtil.i(TAG, "=======================================innner:" + des);
		String[] inners = inner.split("[.]");
		String[] dess = des.split("[.]");
		LogUtil.i(TAG, "=======================================inners[0]:" + inners[0]);
		LogUtil.i(TAG, "=======================================dess[0]:" + dess[0]);

		// Fewer than three parts on either side gives false; a non-numeric part throws
		// NumberFormatException to the caller.
		if (inners.length >= 3 && dess.length >= 3) {
			if (Integer.valueOf(dess[0]).intValue() < Integer.valueOf(inners[0]).intValue()) {
				return true;
			} else if (Integer.valueOf(dess[0]).intValue() > Integer.valueOf(inners[0]).intValue()) {
				return false;
			}
			if (Integer.valueOf(dess[1]).intValue() < Integer.valueOf(inners[1]).intValue()) {
				return true;
			} else if (Integer.valueOf(dess[1]).intValue() > Integer.valueOf(inners[1]).intValue()) {
				return false;
			}
			if (Integer.valueOf(dess[2]).intValue() < Integer.valueOf(inners[2]).intValue()) {
				return true;
			} else if (Integer.valueOf(dess[2]).intValue() > Integer.valueOf(inners[2]).intValue()) {
				return false;
			}
			// Equal major, minor and patch count as meeting the limit.
			return true;
		} else
			return false;

	}

	/**
	 * md5摘要，取中间16位小写十六进制
	 *
	 * @param in
	 * @return
	 */
	private static String MD5(String in) {
		MessageDigest digester = null;
		try {
			digester = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			LogUtil.d(TAG, e.getMessage());
		}

		if (digester == null) {
			return null;
		}
		try {
			digester.update(in.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		byte[] bytes = digester.digest();
		StringBuilder buf = new StringBuilder();

		for (int i = 0; i < bytes.length; i++) {
			// Pads bytes below 0x10 with a leading zero so each byte yields two hex digits and the
			// string is 32 characters.
			if ((bytes[i] & 0xFF) < 0x10) {
				buf.append("0");
			}
			buf.append(Long.toString(bytes[i] & 0xFF, 16));
		}
		// Characters 8 to 23 of the 32-character hex are the middle 8 bytes of the digest.
		return buf.toString().substring(8, 24);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 *
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest: at density 1.5, 5dp
		// gives 7.5 + 0.5 = 8 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 *
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 判断屏幕尺寸是否小于7英寸
	 *
	 * @param context
	 * @return
	 */
	public static boolean isPhoneDevice(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		double x = Math.pow(dm.widthPixels, 2);
		double y = Math.pow(dm.heightPixels, 2);
		// 屏幕尺寸
		double screenInches = Math.sqrt(x + y) / (160 * dm.density);
		if (screenInches < 7) {
			return true;
		} else {

			return false;
		}

	}

	/**
	 * 判断当前程序是否是主程序调用
	 *
	 * @param context 程序上下文
	 * @return 是主程序true,其它false
	 */
	public static boolean isCalledByAPK(Context context) {
		String packageName = context.getPackageName();
		return APK_NAME_LENOVOID.equals(packageName);
	}

	/**
	 * 得到当前时间的秒数
	 *
	 * @return
	 */
	public static long getUTCCurrentSeconds() {
		Time now = new Time();
		now.setToNow();
		// toMillis returns epoch milliseconds, and integer division drops the sub-second part.
		return now.toMillis(false) / 1000;
	}

	/**
	 * 是否存在响应action的Activity
	 *
	 * @param context
	 * @return
	 */
	public static List isExistBroadcaseAction(Context context, String action) {
		try {
			Intent it = new Intent(action);
			// The result lists activities, not receivers, that handle the action; it is empty when
			// none match and null only if the query throws.
			return context.getPackageManager().queryIntentActivities(it, 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 读APK文件中的channel信息.
	 *
	 * @param context
	 * @return
	 */
	public static String getChannelString(Context context) {
		String publicSourceDir;
		String packageName;
		RandomAccessFile accessFile = null;

		try {
			packageName = context.getPackageName();
			// publicSourceDir is the path of the installed APK file, which is then read raw.
			publicSourceDir = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.publicSourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}

		try {
			/* readonly */
			byte[] bytes = new byte[TAG_MAX_LENGTH];

			accessFile = new RandomAccessFile(publicSourceDir, "r");
			long fileLength = accessFile.length();

			// Files of 64 bytes or fewer are never scanned and yield null.
			if (fileLength > TAG_MAX_LENGTH) {
				// Scanning starts where the tag would end exactly at end of file and moves back
				// one byte per step, down to offset fileLength - 63. Each read takes the bytes
				// from the offset to end of file.
				long lastOffset = fileLength - CHANNEL_TAG.length();
				while (lastOffset > (fileLength - TAG_MAX_LENGTH)) {
					long offset = lastOffset;
					accessFile.seek(offset);
					int count = (int) Math.min(TAG_MAX_LENGTH, fileLength - lastOffset);
					accessFile.read(bytes, 0, count);

					// The whole 64-byte buffer is decoded, and bytes past count may be left from
					// earlier reads; the substring below cuts them off.
					String contentString = new String(bytes);
					if (contentString.startsWith(CHANNEL_TAG)) {
						// Returns the text from just after the tag to end of file. For example, a
						// tag at fileLength - 20 gives count 20 and returns the 11 characters
						// after the 9-character tag.
						return contentString.substring(CHANNEL_TAG.length(), count);
					}

					lastOffset -= 1;
				}
			}

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (accessFile != null) {
					accessFile.close();
					accessFile = null;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 判断AssetsFile是否存在
	 *
	 * @param AssetsFile
	 * @param context
	 * @return
	 */
	public static boolean isAssetsFileExist(String AssetsFile, Context context) {
		try {
			// Opening the asset is the existence test; the stream is closed straight away so it
			// does not leak.
			InputStream is = context.getAssets().open(AssetsFile);
			if (is != null) {
				is.close();
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * 是否是game
	 *
	 * @return
	 */
	public static boolean isGame() {
		return mType == TYPE_GAME;
	}

	/**
	 * 是否是app
	 *
	 * @return
	 */
	public static boolean isAPP() {
		return mType == TYPE_APP;
	}
	
	
	
	/**
	 * 获取应用的targetSdk
	 * 
	 * @param context
	 * @return
	 */
	public static int getTargetSdk(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packageInfo != null && packageInfo.applicationInfo != null) {
				// Returns 0 when the package or its applicationInfo cannot be read.
				return packageInfo.applicationInfo.targetSdkVersion;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
		return 0;

	}
}
