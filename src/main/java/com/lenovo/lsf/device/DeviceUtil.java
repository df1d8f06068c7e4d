package com.lenovo.lsf.device;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.pay.utils.ToolUtils;

/**
 * The device's id for the push engine: the IMEI when there is one, else the Android id.
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getDeviceIdType(Context context) {
        return TextUtils.isEmpty(ToolUtils.getImei(context)) ? "androidid" : "imei";
    }

    public static String getDeviceId(Context context) {
        String imei = ToolUtils.getImei(context);
        return TextUtils.isEmpty(imei) ? ToolUtils.getAndroidId(context) : imei;
    }
}
