package com.lenovo.example;

import android.app.Activity;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.utility.Utility;
import com.lenovo.lsf.pay.OnPayCallback;
import com.lenovo.lsf.pay.VbcenterPay;
import com.lenovo.lsf.pay.net.StartTask;
import com.lenovo.lsf.pay.utils.IAccountCallback;
import com.lenovo.pay.api.IPayResultCallback;
import com.lenovo.pay.api.LenovoPayApi;
import com.lenovo.pay.api.PayProxy;
import com.lenovo.pay.api.PayRequest;
import com.lenovo.pop.advertise.SplashAdManager;

/**
 * The example game: what a game does with the SDK, and nothing more.
 */
public class GameActivity extends Activity {

    static final String APP_ID = "20001";
    static final String CP_PRIVATE_KEY = "example-cp-key";

    /** Builds the signed order string for one item, as the game hands it to the cashier. */
    String buildOrder(String exOrderNo, int price) {
        PayRequest request = new PayRequest();
        request.addParam("appid", APP_ID);
        request.addParam("waresid", "1");
        request.addParam("wasename", "金币礼包");
        request.addParam("exorderno", exOrderNo);
        request.addParam("price", price);
        request.addParam("cpprivateinfo", "player-1");
        request.addParam("rsaVer", "1.0");
        return request.genSignedUrlParamString(CP_PRIVATE_KEY);
    }

    /** Starts the cashier part for an app: the pay plugin info, the sign-in and the init data. */
    void initCashier(String appId) {
        PayProxy.init(this, appId);
    }

    /** Pays an order in the cashier; the callback gets the result code. */
    void pay(String order, IPayResultCallback callback) {
        LenovoPayApi.startPay(this, order, null, callback);
    }

    /** Asks for the splash, login and exit ads at start-up. */
    void requestAds(OnAuthenListener listener) {
        SplashAdManager.getInstance().requestSplash(this, APP_ID, "1,2,5", "1", listener);
    }

    /** Signs the player in with Lenovo ID's one-key sign-in; the listener gets the ticket. */
    void signIn(OnAuthenListener listener) {
        LenovoIDApi.getStDataByQuickLogin(this, "cashier.lenovomm.com", listener, true, null);
    }

    /** Starts a V-coin pay session: the ticket, then the pay server's init data. */
    void startPaySession(IAccountCallback callback) {
        new StartTask(this).initLogin(this, APP_ID, false, callback);
    }

    /** Sets the game up with the V-coin centre. */
    boolean setUpVCoins() {
        return VbcenterPay.initAppIdAndSecret(this, APP_ID, "example-pay-secret");
    }

    /** Opens the player's V-coin centre. */
    void openVCoinCentre(String account) {
        VbcenterPay.showVbCenter(this, account, null);
    }

    /** Asks the player to buy V-coins; the callback hears when the charge arrives. */
    void buyVCoins(String account, OnPayCallback callback) {
        VbcenterPay.payForVB(this, "alipay", "{\"appId\":\"" + APP_ID + "\",\"cpOrderID\":\"EXV1\"}", account, callback);
    }

    /** Pays a privilege order with the player's ticket. */
    void payPrivilege(String st, OnPayCallback callback) {
        VbcenterPay.payForTequan(this, "EXT1", 6.0, APP_ID, "月卡特权", "player-1", st, callback);
    }

    /** Opens the player's Lenovo ID page. */
    void openMinePage(String url) {
        Utility.startMineWebView(this, url);
    }
}
