/*
 * Service listener for ending a session whose callbacks all do nothing; it only keeps the
 * StartTask it was built with.
 */
package com.lenovo.lsf.pay.net;

import com.lenovo.lsf.pay.net.response.BaseResponse;

class EndSessionServiceListener implements IServiceListener {
    final StartTask task;

    EndSessionServiceListener(StartTask starttask)
    {
        super();
        task = starttask;
    }

    public void onPostExeute(BaseResponse baseresponse)
    {
    }

    public void onPreExecute()
    {
    }

    public void finishProgressDialog()
    {
    }
}
