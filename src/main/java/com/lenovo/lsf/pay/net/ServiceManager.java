/*
 * Single entry point for the pay server's requests, held as one instance returned by getInstance.
 * It offers two styles. The listener-based methods wrap a request, a fresh response object of the
 * matching type and the caller's listener in a Param, then start an HttpTask that reports back
 * asynchronously. getPayType, getPayChannel and getPayOrder instead post form parameters through
 * HttpUtil.requestRetryHttp on the caller's thread and return the body text on HTTP 200, or a
 * fixed error string otherwise. PRIVATE_KEY is shared state that HttpTask reads when signing
 * charge and pay requests that carry no key of their own.
 */
package com.lenovo.lsf.pay.net;

import android.app.Activity;
import android.content.Context;

import com.lenovo.lsf.pay.net.request.BaseRequest;
import com.lenovo.lsf.pay.net.request.ChargeCardRequest;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.request.ChargingRecordRequest;
import com.lenovo.lsf.pay.net.request.CheckSignedAliQuickRequest;
import com.lenovo.lsf.pay.net.request.EncryptRequest;
import com.lenovo.lsf.pay.net.request.EndSessionRequest;
import com.lenovo.lsf.pay.net.request.InitRequest;
import com.lenovo.lsf.pay.net.request.PayRequest;
import com.lenovo.lsf.pay.net.request.QueryChargingResultRequest;
import com.lenovo.lsf.pay.net.request.UserInfoRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.net.response.ChargingRecordResponse;
import com.lenovo.lsf.pay.net.response.CheckSignedAliQuickResponse;
import com.lenovo.lsf.pay.net.response.ConsumptionRecordResponse;
import com.lenovo.lsf.pay.net.response.EncryptResponse;
import com.lenovo.lsf.pay.net.response.InitResponse;
import com.lenovo.lsf.pay.net.response.PayResponse;
import com.lenovo.lsf.pay.net.response.QueryChargingResultResponse;
import com.lenovo.lsf.pay.net.response.UserInfoResponse;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.lenovo.pay.service.ConfigManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付中心请求管理器
 * 
 */
public class ServiceManager {
    private static final String TAG = "paysdkhttp";
    
    /**
     * Sent as the Content-Type header of the three synchronous form posts.
     */
    private static final String CONTENTTYPE = "application/x-www-form-urlencoded";
    
    // 充值请求URI
    private static final String URI_CHARGE = "mobile_charge_for_sdk.xhtml";

    // 支付记录请求URI
    private static final String URI_CHARGING_RECORD = "mobile_record.xhtml?c=list1";
    // 消费记录请求URI
    private static final String URI_CONSUMING_RECORD = "mobile_record.xhtml?c=list2";
    // 初始化请求URI
    private static final String URI_INIT = "mobile_cache.xhtml";
    // 交易请求URI
    private static final String URI_PAY = "mobile_pay.xhtml";
    // 用户信息URI
    private static final String URI_USERINFO = "mobile_check_balance.xhtml";

    // 查询充值结果URI
    private static final String URI_CHARGING_RESULT = "mobile_query_order.xhtml";

    // 获取加密串URI
    private static final String URI_ENCRYPT_ST = "st_pressure_tight_for_sdk.xhtml";

    // 用户签约接口
    private static final String URI_CHECK_SIGNED_ALIQUICK = "mobile_user_contract_query.xhtml";

    

    /**
     * Read from ConfigManager at field initialization and again in the constructor. It is
     * package-private so HttpTask can read it as manager.PRIVATE_KEY, and because there is one
     * instance, a setPRIVATE_KEY call changes it for every later request.
     */
    String PRIVATE_KEY = ConfigManager.getInstance().privateKey;

    private static final int INVALID_ST = 2;

    /**
     * Created when the class loads, so ConfigManager.getInstance() is first asked for the key at
     * that moment; getInstance only returns this ready-made object.
     */
    private static ServiceManager mMarketManager = new ServiceManager();

    /** @return 返回Market Manaager服务对象 */
    public synchronized static ServiceManager getInstance() {
        return mMarketManager;
    }

    private ServiceManager() {
        PRIVATE_KEY = ConfigManager.getInstance().privateKey;

    }

    /**
     * Sets the signing key used for requests that carry no key of their own.
     */
    public void setPRIVATE_KEY(String PRIVATE_KEY) {
        this.PRIVATE_KEY = PRIVATE_KEY;
    }

    public String getPRIVATE_KEY() {
        return PRIVATE_KEY;
    }

    /**
     * 把InputStream转化为String
     * 
     * @param tInputStream
     * @return
     */
    public static String getStreamString(InputStream tInputStream) {
        // Lines are joined with their line breaks dropped, so "a\nb" becomes "ab". A null stream
        // or any read error gives null. The stream is not closed here, so the caller keeps
        // ownership of it.
        if (tInputStream != null) {
            try {
                BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(
                        tInputStream));
                StringBuffer tStringBuffer = new StringBuffer();
                String sTempOneLine;
                while ((sTempOneLine = tBufferedReader.readLine()) != null) {
                    tStringBuffer.append(sTempOneLine);
                }
                return tStringBuffer.toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The listener's callbacks are never invoked, so callers must not wait on onPostExeute.
     */
    public void endSession(Activity context, EndSessionRequest request, IServiceListener listener) {
        // 结束会话时不发送请求
    }

    public void chargingRecord(Activity a, ChargingRecordRequest request, IServiceListener listerer) {
        Param p = new Param(a, URI_CHARGING_RECORD, request, new ChargingRecordResponse(), listerer);
        // Each call builds a new HttpTask, since an AsyncTask can run only once, and execute must
        // be called on the main thread.
        new HttpTask(this, p).execute();
    }

    public void consumingRecord(Activity a, ChargingRecordRequest request,
            IServiceListener listerer) {
        // Uses the same request type as chargingRecord; only the URI's c parameter and the
        // response class differ.
        Param p = new Param(a, URI_CONSUMING_RECORD, request, new ConsumptionRecordResponse(),
                listerer);
        new HttpTask(this, p).execute();
    }

    public void init(Activity a, InitRequest request, IServiceListener listerer) {
        Param p = new Param(a, URI_INIT, request, new InitResponse(), listerer);
        new HttpTask(this, p).execute();
    }

    /**
     * 获取支付方式信息
     * 
     * @param ctx
     * @param stName
     * @param realm
     * @param version
     * @return
     */
    public String getPayType(Context ctx, String stName, String realm, String version) {

        // The call runs synchronously on the caller's thread; HttpUtil receives the base address
        // and the method path separately.
        String url = ToolUtils.getPayServerAddress(ctx);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", CONTENTTYPE);

        String method = "common/pay_type.xhtml";
        // Laid out as alternating name and value entries.
        String[] paramsPair = new String[] {
                "version",  version,
                "st",       stName,
                "realm",    realm,
        };

        try {
            HttpUtil.RequestResult res = HttpUtil.requestRetryHttp(ctx, HttpUtil.RequestMethod.POST, url,
                    method, paramsPair, headers);
            // A non-200 status and an HttpUtilException both yield the same fixed string, so
            // callers cannot tell them apart by the return value.
            if (res.status_code == 200)
                return res.getString();
            else
                return "USS-0x0203";

        } catch (HttpUtilException e) {
        }
        return "USS-0x0203";
    }

    /**
     * 获取支付列表
     * 
     * @param ctx
     * @param stName
     * @param realm
     * @param version
     * @return
     */
    public String getPayChannel(Context ctx, String stName, String realm, String version) {

        String url = ToolUtils.getPayServerAddress(ctx);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", CONTENTTYPE);

        String method = "common/pay_channel.xhtml";
        // Unlike getPayType, this sends stName under the key stName rather than st, and adds
        // channelShowType fixed at "0".
        String[] paramsPair = new String[] {
                "channelShowType",  "0",
                "version",          version,
                "stName",           stName,
                "realm",            realm,
        };

        try {
            HttpUtil.RequestResult res = HttpUtil.requestRetryHttp(ctx, HttpUtil.RequestMethod.POST, url,
                    method, paramsPair, headers);
            if (res.status_code == 200)
                return res.getString();
            else
                return "USS-0x0203";

        } catch (HttpUtilException e) {
        }
        return "USS-0x0203";
    }

    /**
     * 请求支付平台下单接口
     * 
     * @param ctx
     * @param payType
     * @param realm
     * @param payAmount
     * @param merchantOrderId
     * @param productName
     * @param privateAttach
     * @param stName
     * @return
     */
    public String getPayOrder(Context ctx, int payType, String realm, double payAmount, String merchantOrderId,
            String productName, String privateAttach, String stName) {

        String url = ToolUtils.getPayServerAddress(ctx);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", CONTENTTYPE);

        String method = "common/applay_order.xhtml";
        // payType and payAmount go through String.valueOf, so an amount of 6 is sent as "6.0" and
        // 0.1 as "0.1".
        String[] paramsPair = new String[] {
                "payType",          String.valueOf(payType),
                "realm",            realm,
                "payAmount",        String.valueOf(payAmount),
                "merchantOrderId",  merchantOrderId,
                "productName",      productName,
                "privateAttach",    privateAttach,
                "stName",           stName,
        };

        try {
            HttpUtil.RequestResult res = HttpUtil.requestRetryHttp(ctx, HttpUtil.RequestMethod.POST, url,
                    method, paramsPair, headers);
            if (res.status_code == 200)
                return res.getString();
            else
                return "USS-0x0203";

        } catch (HttpUtilException e) {
        }
        return "USS-0x0203";
    }

    public void userInfo(Activity a, UserInfoRequest request, IServiceListener listerer) {
        Param p = new Param(a, URI_USERINFO, request, new UserInfoResponse(), listerer);
        new HttpTask(this, p).execute();
    }

    public void pay(Activity a, PayRequest request, IServiceListener listerer) {
        // URI_PAY is one of the two URIs for which HttpTask adds a sign header.
        Param p = new Param(a, URI_PAY, request, new PayResponse(), listerer);
        new HttpTask(this, p).execute();
    }

    public void charge(Activity a, ChargeRequest request, IServiceListener listener) {
        Param p = new Param(a, URI_CHARGE, request, new ChargeResponse(), listener);
        new HttpTask(this, p).execute();
    }

    public void cardCharge(Activity a, ChargeCardRequest request, IServiceListener listener) {
        // Posts to the same URI as charge and parses into the same response type; only the request
        // class differs, and HttpTask signs both.
        Param p = new Param(a, URI_CHARGE, request, new ChargeResponse(), listener);
        new HttpTask(this, p).execute();
    }

    /** Posts any request to uri; the cashier's requests go through here. */
    public void request(Activity a, String uri, BaseRequest request, BaseResponse response, IServiceListener listener) {
        // The caller supplies the response object, which HttpTask either fills in place or
        // replaces with a NullResponse on failure.
        new HttpTask(this, new Param(a, uri, request, response, listener)).execute();
    }

    public void queryChargingResult(Activity a, QueryChargingResultRequest request,
            IServiceListener listener) {
        Param p = new Param(a, URI_CHARGING_RESULT, request, new QueryChargingResultResponse(),
                listener);
        new HttpTask(this, p).execute();
    }

    public void getEncryptKey(Activity a, EncryptRequest request, IServiceListener listener) {
        Param p = new Param(a, URI_ENCRYPT_ST, request, new EncryptResponse(), listener);
        new HttpTask(this, p).execute();
    }

    public void getSignedAliPayInfo(Activity a, CheckSignedAliQuickRequest request,
            ProgressServiceListener listener) {
        // Takes the narrower ProgressServiceListener type, but HttpTask only calls it through
        // IServiceListener.
        Param p = new Param(a, URI_CHECK_SIGNED_ALIQUICK, request,
                new CheckSignedAliQuickResponse(), listener);
        new HttpTask(this, p).execute();
    }

}
