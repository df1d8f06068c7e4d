/*
 * Checks one forced report cycle of PushDataReportImpl against a LocalServer. The app id is set in
 * package meta-data, the report and poll URLs point at the server, and one feedback event is
 * queued. After checkReportData(true) the test waits until the appinfo upload has arrived and
 * dataRunning is false. It then checks the poll, feedback and appinfo requests, and that an
 * unforced check made right after is refused.
 */
package com.lenovo.lsf.push.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lenovo.gamesdk.TestSupport;
import com.lenovo.gamesdk.Wait;
import com.lenovo.gamesdk.stubs.LocalServer;
import com.lenovo.lsf.net.HttpUtil;
import com.lenovo.lsf.push.stat.vo.AppFeedback;
import com.lenovo.lsf.push.util.SettingUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushDataReportImplTest {

    @Test
    public void forcedCheckReportsStatisticsFeedbackAndAppInfoThenWaitsSixHours() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LocalServer server = LocalServer.start();
        TestSupport.signIn(game);
        Bundle meta = new Bundle();
        meta.putString("lenovo.open.appid", "20001");
        // The meta-data app id 20001 reappears as pid in the poll form and as sid in the app info.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = meta;
        game.getSharedPreferences(SettingUtil.FILE, Context.MODE_PRIVATE).edit()
                .putString(SettingUtil.REPORT_URL, server.httpsBase())
                .putString(SettingUtil.POLL_URL, server.httpsBase() + "pushservice/poll").commit();
        String feedback = AppFeedback.getEventStr("fb1", 1, "download", "success");
        FeedBackDataImpl.getInstance(game).addFeedBackData(feedback);

        PushDataReportImpl report = PushDataReportImpl.getInstance(game);
        assertTrue(report.checkReportData(true));
        // The report runs in the background; waiting for both appinfo and dataRunning false
        // ensures every upload has finished.
        Wait.until(() -> !server.received("/pushservice/2.0/appinfo").isEmpty() && !report.dataRunning);

        LocalServer.Request poll = server.received("/pushservice/poll").get(0);
        assertTrue(poll.body, poll.body.startsWith("<?xml") && poll.body.contains("<Device"));
        assertEquals("push_sdk", new JSONObject(poll.headers.get(HttpUtil.ENGINE_HEADER.toLowerCase())).getString("engineType"));
        assertEquals("20001", poll.form.get("pid"));
        // After reporting, the statistics XML is expected to be empty.
        assertEquals("", StatisticsDataImpl.getInstance().getStatDataXML(game));

        JSONArray sent = new JSONArray(server.received("/pushservice/2.0/appfeedback").get(0).body);
        // The queued feedback must be the last element of the sent array and must be gone from the
        // queue afterwards.
        assertEquals(new JSONObject(feedback).toString(), sent.getJSONObject(sent.length() - 1).toString());
        assertFalse(FeedBackDataImpl.getInstance(game).getFeedBackData().contains(feedback));
        JSONObject appInfo = new JSONArray(server.received("/pushservice/2.0/appinfo").get(0).body).getJSONObject(0);
        assertEquals("20001", appInfo.getString("sid"));
        assertTrue(game.getFileStreamPath("app_version.txt").exists());

        // An unforced check right afterwards is refused, while needReport(true) still allows a
        // forced one.
        assertFalse("within six hours", report.checkReportData(false));
        assertTrue(report.needReport(true));
    }
}
