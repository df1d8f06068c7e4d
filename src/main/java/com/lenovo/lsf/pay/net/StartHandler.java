/*
 * Main-thread handler that receives, under the "name" key, the st value fetched by StartTask's
 * worker thread. It stores the value in UserInfoManager, as null when the fetch failed, and then
 * starts the StartTask's init request.
 */
package com.lenovo.lsf.pay.net;

import android.os.Handler;
import android.os.Message;

import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.LogUtil;

class StartHandler
  extends Handler
{
  StartHandler(StartTask starttask)
  {
    super();
    this.task = starttask;
  }
  
  public void handleMessage(Message msg)
  {
    LogUtil.e("--------------ST end:------------------", System.currentTimeMillis() + "");
    String lenovoid = msg.getData().getString("name");
    if (lenovoid == null)
    {
      LogUtil.e("StartTask", "getLenovoSt failed");
      UserInfoManager.getInstance().setSt(null);
    }
    else
    {
      LogUtil.e("StartTask", "getLenovoSt success");
      UserInfoManager.getInstance().setSt(lenovoid);
    }
    this.task.init();
  }
  
  final StartTask task;
}
