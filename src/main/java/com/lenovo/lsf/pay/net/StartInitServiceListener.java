/*
 * Bridges the init request's result back into StartTask. The static init response is cleared
 * first, so a failed init leaves it null. A null response or a nonzero code is reported to the
 * IInitListener as RETCODE_NETWORK_EXCEPTION with null IDs. On success it stores the response,
 * copies a nonnegative balance and the user ID into UserInfoManager, then lets dealSessionResp
 * save the config and notify the listener.
 */
package com.lenovo.lsf.pay.net;

import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.InitResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;

class StartInitServiceListener implements IServiceListener {
    final StartTask task;
    final IInitListener listener;

    StartInitServiceListener(StartTask starttask, IInitListener intints)
    {
        super();
        task = starttask;
        listener = intints;
    }

    public void onPostExeute(BaseResponse baseresponse)
    {
        StartTask.setInitResponse(null);
        if (baseresponse == null || baseresponse.getErrorCode() != 0)
        {
            baseresponse = new BaseResponse();
            baseresponse.setErrorCode(BaseResponse.RETCODE_NETWORK_EXCEPTION);
            listener.onAfterInit(baseresponse.getErrorCode(), null, null);
            return;
        }
        InitResponse initResponse = (InitResponse)baseresponse;
        StartTask.setInitResponse(initResponse);
        if (initResponse.getUserInfo().getBalance() >= 0)
        {
            UserInfoManager.getInstance().setBalance(initResponse.getUserInfo().getBalance());
        }
        UserInfoManager.getInstance().setUserName(initResponse.getUserInfo().getUserID());

        task.dealSessionResp(initResponse, listener);
    }

    public void onPreExecute()
    {
    }

    public void finishProgressDialog()
    {
    }
}
