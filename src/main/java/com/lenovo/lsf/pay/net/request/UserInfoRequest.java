/*
 * Builds the user-info request body from the inherited authName, which the second constructor
 * sets, and from the appID setter.
 */
package com.lenovo.lsf.pay.net.request;

import android.text.TextUtils;

import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest
{
  private static final long serialVersionUID = -5581516243355675255L;
  private String appID;

  public UserInfoRequest()
  {
  }

  public UserInfoRequest(String authName) {
    this.authName = authName;
  }

  public void setAppID(String appID)
  {
    this.appID = appID;
  }

  public JSONObject getJSONObject()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      // authName and appID are added only when non-empty, so an object built with the no-argument
      // constructor and no appID yields only the flag.
      if (!TextUtils.isEmpty(this.authName)) {
        localJSONObject.put("authName", this.authName);
      }
      if (!TextUtils.isEmpty(this.appID)) {
        localJSONObject.put("appID", this.appID);
      }
      // The flag is the string "true", not a JSON boolean.
      localJSONObject.put("isNewSdkFlag", "true");
      return localJSONObject;
    } catch (Throwable localThrowable) {
    	throw rethrow(localThrowable);
    }
  }

  public String getAppID()
  {
    return this.appID;
  }

  // 不声明受检异常而原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
