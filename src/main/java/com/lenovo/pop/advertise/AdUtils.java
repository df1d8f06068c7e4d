package com.lenovo.pop.advertise;

import android.content.Context;
import android.os.Environment;

import com.lenovo.lsf.pay.utils.ToolUtils;

import java.io.File;

/**
 * Helpers of the ad part.
 */
public class AdUtils {

	private AdUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		return ToolUtils.isNetworkAvailable(context);
	}

	/** Lower-case hex MD5 of the UTF-8 text, as the ad server's sign. */
	public static String digest(String text) {
		return ToolUtils.md5UTF8(text);
	}

	/** An ad image file, in the folder that SplashAdManager.isPhotoUsable reads. */
	public static File photoFile(Context context, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		dir.mkdirs();
		return new File(dir, name);
	}
}
