package com.lenovo.lsf.pay.net;

/**
 * Forwards the init result to task.accountCallback, which initLogin must have set before init
 * completes.
 */
class StartTaskInitListener implements IInitListener {
    final StartTask task;
    StartTaskInitListener(StartTask starttask)
    {
        super();
        task = starttask;
    }
    public void onAfterInit(int i, String sUserId, String sAppUserId)
    {
        task.accountCallback.onCallBackForApp(i, sUserId, sAppUserId);
    }
}
