/*
 * Calls ServiceManager and StartTask against the local pay server after setUp signs in and fetches
 * a pay ticket. Most requests report through an IServiceListener; Reply keeps the response and
 * await polls until it arrives. The tests cover init, account calls, signed charges, card charges,
 * paged records, the pay type calls that return JSON text or USS codes, and where the server
 * address comes from. Error codes checked include -1 for a failed init, -2 for an unknown ticket
 * or no network, and 301 for a card with no number or password.
 */
package com.lenovo.lsf.pay.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.lenovo.gamesdk.TestSupport;
import com.lenovo.gamesdk.Wait;
import com.lenovo.gamesdk.stubs.LocalServer;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.pay.net.request.ChargeCardRequest;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.request.ChargingRecordRequest;
import com.lenovo.lsf.pay.net.request.CheckSignedAliQuickRequest;
import com.lenovo.lsf.pay.net.request.EncryptRequest;
import com.lenovo.lsf.pay.net.request.QueryChargingResultRequest;
import com.lenovo.lsf.pay.net.request.UserInfoRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.net.response.ChargingRecordResponse;
import com.lenovo.lsf.pay.net.response.CheckSignedAliQuickResponse;
import com.lenovo.lsf.pay.net.response.EncryptResponse;
import com.lenovo.lsf.pay.net.response.InitResponse;
import com.lenovo.lsf.pay.net.response.QueryChargingResultResponse;
import com.lenovo.lsf.pay.net.response.UserInfoResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.PreferencesHelper;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.lenovo.pay.mobile.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The shared manager returned by getInstance, used for every request below.
     */
    private final ServiceManager manager = ServiceManager.getInstance();
    private String account;
    private String st;

    @Before
    public void setUp() throws Exception {
        account = TestSupport.signIn(activity);
        // A ticket for Constants.RID, fetched right after sign-in, that every request is made
        // with.
        st = LenovoIDApi.getStData(activity, Constants.RID, true);
    }

    /** Collects the one reply of a request. */
    private static final class Reply implements IServiceListener {
        /**
         * Set by onPostExeute and polled by await until it is non-null.
         */
        BaseResponse response;

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExeute(BaseResponse response) {
            this.response = response;
        }

        @Override
        public void finishProgressDialog() {
        }

        /**
         * Only the response matters here, so onPreExecute and finishProgressDialog do nothing.
         */
        BaseResponse await() {
            Wait.until(() -> response != null);
            return response;
        }
    }

    @Test
    public void sessionStartFetchesTheTicketAndKeepsTheInitData() {
        // 99 is not a code the callback gives, so the wait knows it has fired.
        int[] code = {99};
        String[] userId = new String[1];
        new StartTask(activity).initLogin(activity, "20001", false, (c, uid, appUid) -> {
            code[0] = c;
            userId[0] = uid;
        });
        Wait.until(() -> code[0] != 99);
        assertEquals(0, code[0]);
        assertEquals(account, userId[0]);
        // After init, StartTask holds the init reply with three fee entries and some channels.
        // UserInfoManager holds the ticket and account, and the preferences hold the rate "100".
        InitResponse init = StartTask.getInitResponse();
        assertEquals(3, init.getFeeList().size());
        assertTrue(init.getChargeChannelList().size() > 0);
        assertEquals(st, UserInfoManager.getInstance().mSt);
        assertEquals(account, UserInfoManager.getInstance().userName);
        assertEquals("100", new PreferencesHelper(activity).getString("yingyongdou_rate", ""));
    }

    @Test
    public void failedInitCallsBackWithMinusOne() {
        // Signing out first makes init call back with -1 and leaves no init reply.
        LenovoIDApi.signOut(activity);
        int[] code = {99};
        new StartTask(activity).initLogin(activity, "20001", false, (c, uid, appUid) -> code[0] = c);
        Wait.until(() -> code[0] != 99);
        assertEquals(-1, code[0]);
        assertNull(StartTask.getInitResponse());
    }

    @Test
    public void accountCallsReachThePayServer() {
        // The account is credited 250 and the balance reads back 250.
        TestSupport.credit(account, 250);
        Reply info = new Reply();
        manager.userInfo(activity, new UserInfoRequest(st), info);
        assertEquals(250, ((UserInfoResponse) info.await()).getBalance());

        BaseResponse[] contract = new BaseResponse[1];
        // ProgressServiceListener is built with a null context and empty text, and only its
        // onPostExeute is overridden.
        manager.getSignedAliPayInfo(activity, new CheckSignedAliQuickRequest(st), new ProgressServiceListener(null, "") {
            @Override
            public void onPostExeute(BaseResponse response) {
                contract[0] = response;
            }
        });
        Wait.until(() -> contract[0] != null);
        CheckSignedAliQuickResponse signed = (CheckSignedAliQuickResponse) contract[0];
        assertEquals(0, signed.getErrorCode());
        assertEquals(0, signed.getContractStatus());

        Reply expired = new Reply();
        manager.userInfo(activity, new UserInfoRequest("ST-unknown"), expired);
        // A ticket the server does not know comes back as error code -2.
        assertEquals(-2, expired.await().getErrorCode());
    }

    @Test
    public void chargesAreSignedCreatedAndQueried() {
        // The charge is signed with this key: the "sign" header equals Tools.sign of
        // charge.toString() with "cp-secret" and utf-8.
        manager.setPRIVATE_KEY("cp-secret");
        EncryptRequest encrypt = new EncryptRequest();
        encrypt.setAppID("20001");
        encrypt.setAuthName(st);
        Reply key = new Reply();
        // The encrypt key fetched here is put into the charge request below.
        manager.getEncryptKey(activity, encrypt, key);
        String encryptKey = ((EncryptResponse) key.await()).getEncryptKey();
        assertNotNull(encryptKey);

        ChargeRequest charge = new ChargeRequest();
        charge.setAppID("20001");
        charge.setAuthName(st);
        charge.setStEncrptKey(encryptKey);
        charge.setChannel(8);
        charge.setFee(1000);
        charge.setDenomination(1000);
        Reply charged = new Reply();
        manager.charge(activity, charge, charged);
        ChargeResponse order = (ChargeResponse) charged.await();
        assertEquals(0, order.getErrorCode());
        // The pay info contains the transaction id that the query below uses.
        assertTrue(order.getPayInfo().contains(order.getPayTransID()));
        LocalServer.Request posted = last("/mobile_charge_for_sdk.xhtml");
        assertEquals(com.lenovo.lsf.pay.sign.Tools.sign(charge.toString(), "cp-secret", "utf-8"), posted.headers.get("sign"));

        Reply pending = new Reply();
        QueryChargingResultRequest query = new QueryChargingResultRequest();
        query.setPayTransID(order.getPayTransID());
        manager.queryChargingResult(activity, query, pending);
        // An order that has just been created reports status 0.
        assertEquals(0, ((QueryChargingResultResponse) pending.await()).getOrderStatus());

        ChargeCardRequest card = new ChargeCardRequest();
        card.setAuthName(st);
        card.setChannel(27);
        card.setCardType("JUNNET");
        card.setCardID("");
        card.setCardPwd("");
        card.setFee(3000);
        Reply refused = new Reply();
        manager.cardCharge(activity, card, refused);
        // A card with an empty number and password is refused with 301.
        assertEquals(301, refused.await().getErrorCode());
    }

    @Test
    public void recordsArePaged() {
        // Three card charges of 1000 each. With pages of 2 over 3 records, page 1 holds 2 and page
        // 2 holds 1, which is the last page.
        for (int i = 0; i < 3; i++) {
            ChargeCardRequest card = new ChargeCardRequest();
            card.setAuthName(st);
            card.setChannel(27);
            card.setCardID("C" + i);
            card.setCardPwd("P" + i);
            card.setFee(1000);
            Reply r = new Reply();
            manager.cardCharge(activity, card, r);
            r.await();
        }
        ChargingRecordRequest page = new ChargingRecordRequest();
        page.setAuthName(st);
        page.setCurPage(2);
        page.setPageSize(2);
        Reply records = new Reply();
        manager.chargingRecord(activity, page, records);
        ChargingRecordResponse second = (ChargingRecordResponse) records.await();
        assertEquals(3, second.getTotalElements());
        assertEquals(1, second.getChargingRecordList().size());
        assertTrue(second.isIslastPage());

        Reply pays = new Reply();
        // The same page request is reused for consuming records, and only a zero error code is
        // checked.
        manager.consumingRecord(activity, page, pays);
        assertEquals(0, pays.await().getErrorCode());
    }

    @Test
    public void teQuanCallsAnswerJsonOrUssCodes() {
        // The realm here is "cashier.pay.example". Success replies are JSON text, while an unknown
        // ticket gives the bare "USS-0101" string.
        String types = manager.getPayType(activity, st, "cashier.pay.example", "1");
        assertTrue(types, types.contains("payTypes"));
        assertTrue(manager.getPayChannel(activity, st, "cashier.pay.example", "1").contains("channels"));
        String order = manager.getPayOrder(activity, 8, "cashier.pay.example", 12.0, "M1", "礼包", "x", st);
        assertTrue(order, order.contains("\"merchantOrderId\":\"M1\""));
        assertEquals("USS-0101", manager.getPayType(activity, "ST-unknown", "cashier.pay.example", "1"));
    }

    @Test
    public void theServerAddressComesOnlyFromTheAddressToolsOwnFile() throws Exception {
        java.io.File shared = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                "com.lenovo.ChangePayServerAddress/files/lds.cfg");
        shared.getParentFile().mkdirs();
        java.nio.file.Files.write(shared.toPath(), "http://vbtest.payserver.example/".getBytes());
        // The file under external storage alone changes nothing, so the default address comes
        // back.
        assertEquals("http://vb.payserver.example/", ToolUtils.getPayServerAddress(activity));

        android.content.pm.PackageInfo tool = new android.content.pm.PackageInfo();
        tool.packageName = "com.lenovo.ChangePayServerAddress";
        tool.applicationInfo = new android.content.pm.ApplicationInfo();
        tool.applicationInfo.packageName = tool.packageName;
        // dataDir is the tool's directory holding files/lds.cfg. Once that package is installed,
        // the address is read from the file.
        tool.applicationInfo.dataDir = shared.getParentFile().getParent();
        shadowOf(activity.getPackageManager()).installPackage(tool);
        assertEquals("http://vbtest.payserver.example/", ToolUtils.getPayServerAddress(activity));
    }

    @Test
    public void noNetworkGivesMinusTwo() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, userInfo answers -2 with a response that is not a
        // UserInfoResponse.
        shadowOf(cm).setActiveNetworkInfo(null);
        Reply reply = new Reply();
        manager.userInfo(activity, new UserInfoRequest(st), reply);
        assertEquals(-2, reply.await().getErrorCode());
        assertFalse(reply.response instanceof UserInfoResponse);
    }

    /**
     * Reaches the running server through LocalServer.start and returns the last request received
     * on the path. An IOException becomes an AssertionError so that callers need no throws clause.
     */
    private static LocalServer.Request last(String path) {
        try {
            java.util.List<LocalServer.Request> all = LocalServer.start().received(path);
            return all.get(all.size() - 1);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
