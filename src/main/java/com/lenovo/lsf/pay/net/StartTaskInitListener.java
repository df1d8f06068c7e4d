/*
 * Default init listener that forwards the init outcome to the StartTask's accountCallback, which
 * initLogin must have set.
 */
package com.lenovo.lsf.pay.net;

class StartTaskInitListener implements IInitListener {
    final StartTask task;
    StartTaskInitListener(StartTask startTask)
    {
        super();
        task = startTask;
    }
    public void onAfterInit(int errorCode, String userId, String appUserId)
    {
        task.accountCallback.onCallBackForApp(errorCode, userId, appUserId);
    }
}
