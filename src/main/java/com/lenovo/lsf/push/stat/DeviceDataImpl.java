/*
 * Fills a Device value for the statistics report. The device id and its type come from DeviceUtil,
 * the model, brand and OS release from Build, and the app's package name and version from
 * PackageUtil for the given context. PullBuildXMLService turns the value into its Device element.
 * A single shared instance serves every caller, and each call builds a new Device.
 */
package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.os.Build;

import com.lenovo.lsf.device.DeviceUtil;
import com.lenovo.lsf.push.stat.vo.AppInfo;
import com.lenovo.lsf.push.stat.vo.Device;
import com.lenovo.lsf.push.stat.vo.DeviceID;
import com.lenovo.lsf.push.util.PackageUtil;

/**
 * Collects the device block: ids, model, system and the reporting app.
 */
public class DeviceDataImpl {

    private static final DeviceDataImpl INSTANCE = new DeviceDataImpl();

    public static DeviceDataImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The package read is the given context's own, so the app block names whichever app is
     * calling.
     */
    public Device getDevice(Context context) {
        Device device = new Device();
        device.deviceId = new DeviceID();
        device.deviceId.setDevStand(DeviceUtil.getDeviceIdType(context));
        device.deviceId.setImei(DeviceUtil.getDeviceId(context));
        device.model = Build.MODEL;
        device.brand = Build.BRAND;
        device.osVersion = Build.VERSION.RELEASE;
        device.appInfo = new AppInfo();
        device.appInfo.setPkgName(context.getPackageName());
        // The numeric version code is stored as text, the same form as the version name.
        device.appInfo.setVerCode(String.valueOf(PackageUtil.getVersionCode(context, context.getPackageName())));
        device.appInfo.setVerName(PackageUtil.getVersionName(context, context.getPackageName()));
        return device;
    }
}
