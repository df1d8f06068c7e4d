/*
 * Runs one request described by a Param on an AsyncTask: onPreExecute checks connectivity and
 * notifies the listener, doInBackground posts the request's JSON to the pay server address plus
 * the Param's uri, and onPostExecute hands param.response to the listener. The Param is the state
 * shared by the three steps. On success its response object is filled in place by parseJson; on
 * any failure it is replaced with a NullResponse carrying an error code. When the network is down,
 * the background step sends nothing and the listener still receives the unconnected response set
 * before execution. Charge and pay URIs also get a sign header computed from the request.
 */
package com.lenovo.lsf.pay.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.NullResponse;
import com.lenovo.lsf.pay.sign.Tools;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ToolUtils;

import java.util.Hashtable;

/**
 * 异步请求任务
 * 
 */
class HttpTask extends AsyncTask<Void, Void, Void> {

    private Param param;
    private final ServiceManager manager;

    /**
     * Set in onPreExecute on the main thread and read in doInBackground; it stays false when param
     * is null, so no request is sent.
     */
    private boolean netConnect = false;

    public HttpTask(ServiceManager manager, Param param) {
        this.manager = manager;
        this.param = param;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (param != null) {
            netConnect = ToolUtils.isNetworkAvailable(param.context);
            if (!netConnect) {
                LogUtil.e("ServiceManager", "Network invalid, return RetCode = -2");
                this.param.response = new NullResponse();
                this.param.response.setErrorCode(BaseResponse.RETCODE_UNNCONNECT);
            }
            if (param.listener != null) {
                param.listener.onPreExecute();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (netConnect) {
            // A positive delayMillions postpones the post on the worker thread; an interrupted
            // sleep is ignored and the request still goes out.
            if (param.delayMillions > 0) {
                try {
                    Thread.sleep(param.delayMillions);
                } catch (Exception e1) {
                }
            }
            try {
                HttpConnectWrapper connWrap = new HttpConnectWrapper();
                String json = param.request.toJson();
                LogUtil.e("paysdkhttp",
                        ToolUtils.getPayServerAddress(param.context) + param.uri + "");
                LogUtil.e("paysdkhttp", json);
                HttpPkg res = null;
                try {
                    Hashtable<String, String> httpHeadParams = new Hashtable<String, String>();
                    /**
                     * 只有在支付和充值的时候才请求签名
                     */
                    if ("mobile_charge_for_sdk.xhtml".equalsIgnoreCase(param.uri)
                            || "mobile_pay.xhtml".equalsIgnoreCase(param.uri)) {
                        String sign = null;
                        String requestStr = param.request.toString();
                        String appKey = manager.PRIVATE_KEY;
                        // A key carried by the request itself takes precedence over the manager's
                        // PRIVATE_KEY.
                        if (!TextUtils.isEmpty(param.request.getAppKey())) {
                            appKey = param.request.getAppKey();
                        }
                        sign = Tools.sign(requestStr, appKey, "utf-8");
                        // If signing yields null or an empty string, the header is left out and
                        // the post still goes ahead.
                        if (!TextUtils.isEmpty(sign)) {
                            httpHeadParams.put("sign", sign);
                        }
                        LogUtil.e("paysdkhttp", "Session sign:" + sign);
                    }
                    res = connWrap.httpPost(
                            ToolUtils.getPayServerAddress(param.context) + param.uri,
                            json, httpHeadParams);
                } catch (Exception e1) {
                    LogUtil.e("paysdkhttp", "httpPost e==" + e1.toString());
                }
                if (res != null) {
                    String res_top1_body = res.getBody();
                    LogUtil.e("paysdkhttp", "respond = " + res_top1_body);
                    param.response.parseJson(res_top1_body);
                    // A parsed server code of 2 reaches the listener as RETCODE_UNNCONNECT, the
                    // same code as having no network.
                    if (param.response.getErrorCode() == 2) {
                        param.response.setErrorCode(BaseResponse.RETCODE_UNNCONNECT);
                    }
                } else {
                    // res stays null when httpPost threw, so failures of the post itself are
                    // reported as RETCODE_NETWORK_EXCEPTION_NO_RESP rather than
                    // RETCODE_NETWORK_EXCEPTION.
                    param.response = new NullResponse();
                    param.response.setErrorCode(BaseResponse.RETCODE_NETWORK_EXCEPTION_NO_RESP);
                }
            } catch (Exception e) {
                LogUtil.e("paysdkhttp", "e====" + e.toString());
                // Failures outside the post, such as in toJson or parseJson, land here and replace
                // any partly filled response.
                param.response = new NullResponse();
                param.response.setErrorCode(BaseResponse.RETCODE_NETWORK_EXCEPTION);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        LogUtil.e("paysdkhttp", "onPostExecute====" + param);
        if (param != null && param.listener != null) {
            param.listener.onPostExeute(param.response);

        }
    }

}
