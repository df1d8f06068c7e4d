/*
 * Builds the statistics XML body for a data report and records whether device data has already
 * been delivered. getStatDataXML builds a body only while isPostDevice finds no stored record
 * matching the current version code and pid; postDevice writes that record after a successful
 * report. Cell info, data access info and battery state are compared against the last values put
 * into a body, which the singleton keeps in memory, so each body carries only the parts that
 * changed.
 */
package com.lenovo.lsf.push.stat;

import android.content.Context;

import com.lenovo.lsf.push.config.PushConfig;
import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.util.AppInfoUtil;
import com.lenovo.lsf.push.util.PackageUtil;
import com.lenovo.lsf.push.util.SharedPrefs;
import com.lenovo.lsf.push.stat.vo.Device;
import com.lenovo.lsf.push.stat.vo.DynamicData;

public class StatisticsDataImpl {
    /**
     * The last dynamic values put into a body, used as the baseline for the next comparison.
     */
    private DynamicData dynamicData;
    /**
     * Current battery state, written by setBarraryState and read when a body is built.
     */
    private DynamicData.StateChange mState;
    private static StatisticsDataImpl instance = null;
    private static final String STATICTIDS = "statistics";
    private static final String STATICTIDS_DEVICE_VERSION = "static_device_version";

    private StatisticsDataImpl() {
        this.dynamicData = new DynamicData();
        this.mState = new DynamicData.StateChange();
    }

    /**
     * Lazy singleton, so the baseline and state live as long as the process.
     */
    public static synchronized StatisticsDataImpl getInstance() {
        if (instance == null) {
            instance = new StatisticsDataImpl();
        }
        return instance;
    }

    public String getStatDataXML(Context context) {
    	Device device = null;
        // The device is loaded only when it is not yet posted; otherwise device stays null and the
        // method returns "".
        if (!isPostDevice(context)) {
            DeviceDataImpl deviceImpl = DeviceDataImpl.getInstance();
	    	device = deviceImpl.getDevice(context);
        }
        
        String body = "";
        PushLog.log(context, LogLevel.DEBUG, "StatisticsDataImpl", "getStatDataXML");
	    // Dynamic changes alone never produce a body; a device must be present.
	    if (device != null) {
        	DynamicData dynamicTmp = new DynamicData();
            DynamicDataImpl dynamicImpl = DynamicDataImpl.getInstance();
	        
	        DynamicData.CellInfo cellInfo = dynamicImpl.getCellInfo(context);
	        if (!cellInfo.equals(this.dynamicData.getCellInfo())) {
	        	dynamicTmp.setCellInfo(cellInfo);
	    	    // The baseline is updated before the body is posted, so if the post fails these
	    	    // values are not resent until they change again.
	    	    this.dynamicData.setCellInfo(cellInfo);
		    }
	        
	        DynamicData.DataAccessInfo dataInfo = dynamicImpl.getDataAccessInfo(context);
	        if (!dataInfo.equals(this.dynamicData.getDataAccessInfo())) {
	        	dynamicTmp.setDataAccessInfo(dataInfo);
	    	    this.dynamicData.setDataAccessInfo(dataInfo);
        	}
	        //get state change and set to dynamic data.
	        if (!mState.equals(this.dynamicData.getStateChange())) {
	        	// A fresh copy is stored, so later setBarraryState calls change mState but not the
	        	// baseline it is compared with.
	        	DynamicData.StateChange stateTmp = new DynamicData.StateChange();
	        	stateTmp.setBatteryState(mState.getBatteryState());
	        	dynamicTmp.setStateChange(stateTmp);
	    	    this.dynamicData.setStateChange(stateTmp);
	        }
	        
	        // dynamicTmp holds only the parts set above; unchanged parts keep their new
	        // DynamicData defaults.
	        body = PullBuildXMLService.buildAllXmlSecret(context, device, 
	        		dynamicTmp, null);
	    }
        return body;
    }

    public void postDevice(Context context) {
        SharedPrefs sp = new SharedPrefs(context, "statistics");
        int versionCode = PackageUtil.getVersionCode(context, context.getPackageName());
        String pid = PushConfig.getInstance(context).getIds()[0];
        sp.putInt("static_device_version", versionCode);
        sp.putString("pid", pid);
    }

    /**
     * In non-standalone mode, any package other than the main one returns true, so only the main
     * package sends device data.
     */
    public boolean isPostDevice(Context context) {
        String pkgName = context.getPackageName();
        if(!PackageUtil.isStandalone()) {
        	String mainPkgName = AppInfoUtil.getMainPackageName(context);
        	if(!pkgName.equals(mainPkgName))
        		return true;
        }
        SharedPrefs sp = new SharedPrefs(context, "statistics");
        int newVer = PackageUtil.getVersionCode(context, pkgName);
        int oldVer = sp.getInt("static_device_version", 0);
        String oldPid = sp.getString("pid", "");
        String newPid = PushConfig.getInstance(context).getIds()[0];
        PushLog.info(context, "StataticsDataImpl", "oldVer=" + oldVer + ", newVer=" + newVer + ", oldPid=" + oldPid + ", newPid=" + newPid);
        // With no stored values the reads give 0 and "", so this is false unless the version code
        // is 0 and the pid is empty.
        return (newVer == oldVer) && (oldPid.equals(newPid));
    }

    public void removeDevice(Context context) {
        // Only the version key is removed, so the next isPostDevice compares 0 with the current
        // version code and the device is sent again.
        new SharedPrefs(context, "statistics").remove(
        		STATICTIDS_DEVICE_VERSION);
    }
    
    //set battery statechange to mState.
    public void setBarraryState(boolean state) {
    	this.mState.setBatteryState(state);
    }
}
