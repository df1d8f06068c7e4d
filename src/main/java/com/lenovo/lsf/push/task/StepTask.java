package com.lenovo.lsf.push.task;

import android.content.Context;

import com.lenovo.lsf.push.stat.FeedBackDataImpl;
import com.lenovo.lsf.push.stat.vo.AppFeedback;
import com.lenovo.lsf.push.util.PackageUtil;

/**
 * A multi-step push task, whose feedback id reads "taskId_step_stepId": executing a step asks the
 * push engine to run it, and each outcome is queued as step feedback.
 */
public class StepTask {

    private static final String STEP = "_step_";

    public String taskId;
    private String fbid;
    private int stepId;

    /** Reads the task and step ids; taskId stays null for an id without a step. */
    public void parse(String fbid) {
        int at = fbid == null ? -1 : fbid.indexOf(STEP);
        if (at <= 0) {
            return;
        }
        try {
            stepId = Integer.parseInt(fbid.substring(at + STEP.length()));
        } catch (NumberFormatException e) {
            return;
        }
        this.fbid = fbid;
        taskId = fbid.substring(0, at);
    }

    public void reportResult(Context context, String result, String detail) {
        FeedBackDataImpl.getInstance(context).addFeedBackData(AppFeedback.getEventStr(fbid, stepId, result, detail));
    }

    public void execute(Context context, String arg) {
        context.startService(PackageUtil.createServiceIntent(context, "com.lenovo.leos.push.intent.SYS_NOTIFICATION_RUN_CMD")
                .putExtra("messagefbid", fbid).putExtra("taskid", taskId).putExtra("stepid", stepId).putExtra("arg", arg));
        reportResult(context, "click", "success");
    }
}
