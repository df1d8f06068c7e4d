/*
 * Sends the push engine's usage reports to a server on a background thread. doDataReport is
 * guarded by the dataRunning flag and the data-limit setting. It waits briefly, posts statistics
 * XML through executeReport, then forces the configured report URL to https and uploads queued
 * feedback and, for packages that are not ignored, app version info. checkReportData and
 * needReport limit reports that are not forced to one per 360 minutes, using lastTime. App version
 * info is sent only when the code, name or pid differ from the copy in app_version.txt, and that
 * file is rewritten only after the server acknowledges.
 */
package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.net.HttpUtil;
import com.lenovo.lsf.push.base.BaseReport;
import com.lenovo.lsf.push.config.PushConfig;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.util.AppInfoUtil;
import com.lenovo.lsf.push.util.FileUtil;
import com.lenovo.lsf.push.util.PackageUtil;
import com.lenovo.lsf.push.util.SettingUtil;
import com.lenovo.lsf.push.stat.vo.AppVersionInfo;
import com.lenovo.lsf.push.stat.vo.EngineDescription;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy singleton whose context, getSt and getPollRequestUrl are inherited from BaseReport; the
 * feedback store is fetched once in the constructor.
 */
public class PushDataReportImpl extends BaseReport {
    private static PushDataReportImpl instance = null;
    private FeedBackDataImpl mFeedBackDataImpl = null;
    /**
     * These three result codes are returned by executeReport, but doDataReport discards them.
     */
    public static final String REPORT_EMPTY = "REPORT_EMPTY";
    public static final String REPORT_OK = "REPORT_OK";
    public static final String REPORT_ERROR = "REPORT_ERROR";
    /**
     * Time in milliseconds of the last report started by checkReportData; starting at 0 makes the
     * first unforced check see a huge gap and report.
     */
    private long lastTime = 0L;
    /**
     * 360 minutes is a six-hour window between unforced reports.
     */
    private static final int REPORT_MINUTES = 360;
    /**
     * Set before the worker thread starts and cleared in its finally block, so a second call made
     * while a report runs returns at once.
     */
    public boolean dataRunning = false;

    private PushDataReportImpl(Context context) {
        super(context);
        this.mFeedBackDataImpl = FeedBackDataImpl.getInstance(context);
    }

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static synchronized PushDataReportImpl getInstance(Context context) {
        if (instance == null) {
            instance = new PushDataReportImpl(context);
        }
        return instance;
    }

    public void doDataReport(final boolean dayReport) {
        if (this.dataRunning) {
            PushLog.info(this.context, "PushDataReportImpl.doDataReport", "Report is running, return.");
            return;
        }
        if (SettingUtil.isDataLimited(this.context)) {
            PushLog.info(this.context, "PushDataReportImpl.doDataReport", "Data limit, return.");
            return;
        }

        // Setting the flag on the calling thread, not inside run, stops a quick repeat call from
        // starting a second thread before the first one runs.
        this.dataRunning = true;

        new Thread() {
            public void run() {
            	try {
                	String value = "false";
                    // With value fixed to "false" this is always false, so a call that is not a
                    // day report always takes the three-minute wait below.
                    Boolean isPrw = "true".equalsIgnoreCase(value);
                	
                    PushLog.info(PushDataReportImpl.this.context, "PushDataReportImpl.doDataReport", "Start report thread......  isPrw:" + isPrw);
            		// A day report waits 3000 ms; any other report waits 3*60*1000 = 180000 ms
            		// before sending.
            		if (dayReport) {
            			//short delay
            			Thread.sleep(3000);	
            		} else if (!isPrw){
			        	//delay 3 mins
			        	Thread.sleep(3*60*1000);
            		}
			    	
			        // The statistics report runs first and its outcome is ignored, so feedback and
			        // app info are still sent when it returns REPORT_ERROR or REPORT_EMPTY.
			        executeReport();
			        String rUrl = SettingUtil.getReportUrl(PushDataReportImpl.this.context);
		            if (TextUtils.isEmpty(rUrl)) {
		        	    PushLog.info(PushDataReportImpl.this.context, "PushDataReportImpl.doDataReport", "Report url is empty");
		            } else {
		        	    //set https url
		        	    if (!rUrl.startsWith("https")) {
		        	    	rUrl = rUrl.replaceFirst("http", "https");
		        	    }
		        	    checkFeedback(rUrl);
		        	    
		        	    String packageName = PushDataReportImpl.this.context.getPackageName();
		        	    if (!PackageUtil.isIgnoredPackage(packageName)) {
		        		    checkAppVersion(rUrl, packageName);
		        	    }
		            }
            	} catch (RuntimeException e) {
    				PushLog.error(PushDataReportImpl.this.context, "PushDataReportImpl.doDataReport", "Error = " + e);
            	} catch (InterruptedException e) {
    				PushLog.error(PushDataReportImpl.this.context, "PushDataReportImpl.doDataReport", "Error = " + e);				
    			} finally {
    				// Runs on every exit from the thread, including exceptions not caught above,
    				// so later calls are never blocked for good.
    				PushDataReportImpl.this.dataRunning = false;
    			}
            }
        }
        .start();
    }
    
    /**
     * Returns whether a report was due; when it was, it stamps lastTime and starts a day report.
     */
    public boolean checkReportData(boolean isReport) {
    	boolean result = needReport(isReport);
    	
        PushLog.info(this.context, "checkReportData", "isReport: " + isReport);
    	if (result) {
    		// lastTime is stamped before the thread runs, so a report that fails, or that is
    		// skipped because one is already running, still opens a new six-hour window.
    		this.lastTime = System.currentTimeMillis();
    		doDataReport(true);
    	}
    	return result;
    }

    /**
     * When the file is missing, empty or unreadable, the old values stay "" and
     * String.valueOf(versionCode) is never "", so the result is true and the info is sent.
     */
    private boolean needReportAppVersion(int versionCode, String versionName, String pid) {
        String oldVerCode = "";
        String oldVerName = "";
        String oldPid = "";
        BufferedReader br = null;
        InputStreamReader isr = null;
        FileInputStream fi = null;
        try {
            fi = FileUtil.openFileInput(this.context, "app_version.txt");
            isr = new InputStreamReader(fi);
            br = new BufferedReader(isr);
            String appVerInfo = br.readLine();
            br.close();
            fi.close();

            // readLine returns null for an empty file; the defaults then stand.
            if (appVerInfo != null) {
                JSONObject jObj = new JSONObject(appVerInfo);
                oldVerCode = jObj.optString("appVerCode", "");
                oldVerName = jObj.optString("appVerName", "");
                oldPid = jObj.optString("pid", "");
            }
        } catch (RuntimeException e) {
            PushLog.error(this.context, "PushDataReportImpl.needReportAppVersion", "e=" + e);
        } catch (FileNotFoundException e) {
            // no saved version info yet
        } catch (IOException e) {
            PushLog.error(this.context, "PushDataReportImpl.needReportAppVersion", "e=" + e);
        } catch (JSONException e) {
            PushLog.error(this.context, "PushDataReportImpl.needReportAppVersion", "e=" + e);
        }
        // Any one change is enough, e.g. a saved appVerCode "12" against versionCode 13 returns
        // true even when the name and pid match.
        return (!(oldVerCode.equals(String.valueOf(versionCode)))) || (!(oldVerName.equals(versionName))) || (!(oldPid.equals(pid)));
    }

    final void checkAppVersion(String rUrl, String packageName) {
        int versionCode = PackageUtil.getVersionCode(this.context, packageName);
        String verison = PackageUtil.getVersionName(this.context, packageName);
        // The pid is the first entry of the configured ids; the same value is compared against the
        // saved copy.
        String pid = PushConfig.getInstance(this.context).getIds()[0];
        
        try {
            if (needReportAppVersion(versionCode, verison, pid)) {
                String appId = AppInfoUtil.getAppId(this.context, packageName);
                String workerMode = "";
                // Without an app id nothing is sent or saved, so the version check is retried on
                // the next report.
                if (!TextUtils.isEmpty(appId)) {
                    AppVersionInfo appVerInfo = new AppVersionInfo();
                    appVerInfo.appId = appId;
                    appVerInfo.appVerCode = String.valueOf(versionCode);
                    appVerInfo.appVerName = verison;
                    appVerInfo.engineVerCode = "408002442";
                    appVerInfo.engineVerName = "V4.8.0.2442sn";
                    appVerInfo.engineWorkMode = workerMode;
                    appVerInfo.integratedMode = "";
                    appVerInfo.pid = pid;
                    appVerInfo.pkgName = packageName;
                    // This JSON text is both the request item and the line saved to
                    // app_version.txt, which needReportAppVersion later parses back.
                    String appInfo = appVerInfo.getInfoStr(this.context);
                    PushLog.info(this.context, "PushDataReportImpl.checkAppVersion", "appInfo=" + appInfo);
                    
                    // The single item is sent as a one-element JSON array, and the file is saved
                    // only when appReport sees the exact acknowledgement.
                    if ((!(TextUtils.isEmpty(appInfo))) && (appReport(rUrl + "pushservice/2.0/appinfo", "[" + appInfo + "]"))) {
                    	PushLog.info(this.context, "PushDataReportImpl.checkAppVersion", "Save the new app_version.txt");
                        FileOutputStream fo = FileUtil.openFileOutput(this.context, "app_version.txt");
                        // getBytes uses the platform default charset, which is also used by the
                        // InputStreamReader that reads the file back.
                        fo.write(appInfo.getBytes());
                        fo.close();
                    }
                }
            }
        }
        catch (IOException e) {
            PushLog.error(this.context, "PushDataReportImpl.checkAppVersion", "e=" + e);
        }
    }

    final void checkFeedback(String rUrl) {
        ArrayList<String> feedBackList = this.mFeedBackDataImpl.getFeedBackData();
        int size = feedBackList.size();
        PushLog.info(this.context, "PushDataReportImpl", "Feedback data size=" + size);
        if (size > 0) {
            // Capacity is a guess of 200 characters per entry.
            StringBuilder sb = new StringBuilder(size * 200);
            for (int i = 0; i < size; ++i) {
                String data = feedBackList.get(i);
                PushLog.info(this.context, "PushDataReportImpl", data);
                // Entries are joined raw into array text, e.g. entries A and B give "[A,B]", so
                // each entry must already be a JSON value.
                if (i == 0) {
                    sb.append("[");
                    sb.append(data);
                } else {
                    sb.append(",");
                    sb.append(data);
                }
            }
            sb.append("]");
            if (appReport(rUrl + "pushservice/2.0/appfeedback", sb.toString())) {
                // Only the entries that were sent are passed back for clearing, and this happens
                // only after the server acknowledges.
                this.mFeedBackDataImpl.clearFeedBackData(feedBackList);
            }
        }
    }

    /**
     * Returns true only when the response text exactly matches the acknowledgement for the
     * endpoint named by the URL suffix.
     */
    private boolean appReport(String uri, String info) {
    	boolean result = false;
        try {
            String st = getSt();
            // With no lpsst token, no request is made and the result stays false.
            if (st != null) {
                StringBuilder builder = new StringBuilder(uri).append("?lpsst=").append(st).append(
                		"&versioncode=").
                		append("408002442");
                String response = HttpUtil.post(this.context, builder.toString(), info, null);
                PushLog.info(this.context, "PushDataReportImpl.appReport", "response=" + response + ", uri=" + uri);
                if ((uri.endsWith("/appinfo")) && ("appinfo:OK".equals(response))) {
                    result = true;
                } else if ((uri.endsWith("/appfeedback")) && ("appfeedback:OK".equals(response))) {
                    result = true;
                }
            }
		} catch (Exception e) {
			// Every exception is logged and reported as false, so callers keep their data for the
			// next attempt.
			PushLog.error(this.context, "PushDataReportImpl.appReport", "e=" + e);
		}
                
		return result;
    }

    final String executeReport() {
    	String result = REPORT_ERROR;
    	StatisticsDataImpl statimpl = StatisticsDataImpl.getInstance();
    	String body = statimpl.getStatDataXML(this.context);
    	// The body is empty when the device data was already posted for this version and pid, so
    	// no request is made.
    	if (TextUtils.isEmpty(body)) {
    		PushLog.info(this.context, "PushDataReportImpl.executeReport", "Body is empty");
    		return REPORT_EMPTY;
    	}
        
        String url = getPollRequestUrl();
        if (TextUtils.isEmpty(url)) {
        	PushLog.info(this.context, "PushDataReportImpl.executeReport", "URL is empty.");
        	return result;
        }
        
    	//set https url
    	if (!url.startsWith("https")) {
	        url = url.replaceFirst("http", "https");
    	}

        //set version code
        url = url + "&versioncode=408002442";
    	//set report data type
        url = url + "&ack=R1:0&min=0&max=10&type=datareport";
        
        String webServiceHeader = EngineDescription.getHttpHeader(this.context);
        String response = HttpUtil.post(this.context, url, body, webServiceHeader);
        PushLog.info(this.context, "PushDataReportImpl.executeReport", "Response=" + response);
    	// Success is judged by the substring "PollReponse"; postDevice then records the version
    	// and pid, so later bodies stay empty until either changes.
    	if ((response != null) && (response.contains("PollReponse"))) {
    		statimpl.postDevice(this.context);
	    	result = REPORT_OK;
    	}
    	return result;
    }

    public boolean needReport(boolean isReport) {
    	if (isReport) {
    		return true;
    	}
    	
    	long currentTime = System.currentTimeMillis();
    	// Integer division floors to whole minutes, e.g. a gap of 359.9 minutes gives 359, which
    	// is still inside the window.
    	long diff = (currentTime - lastTime) /(1000*60);
    	
		PushLog.info(this.context, "PushDataReportImpl", "report diff=" + diff + ", minutes=" + PushDataReportImpl.REPORT_MINUTES);
    	// Due when the gap is 360 minutes or more, or negative after the clock moves back, e.g.
    	// lastTime 0 gives a huge gap and returns true.
    	return !((diff >= 0) && (diff < PushDataReportImpl.REPORT_MINUTES));
    }
}
