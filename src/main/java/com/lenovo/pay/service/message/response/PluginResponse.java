/*
 * Parses a plugin reply. After the base envelope, a success code copies a package name, a category
 * and a force flag from the body. The force number is reduced to a boolean, and any key that is
 * missing or null leaves its field unchanged.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

public class PluginResponse extends BaseResponse {
    private String category;
    private String packageName;
    /**
     * Defaults to false and changes only when the body has a non-null force key.
     */
    private boolean mForceRealAuth;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void parseJson(String response) {
        try {
            super.parseJson(response);
            if (errorCode == 0) {
                if (null == mBodyJsonObject) {
                    throw new JSONException("body is null");
                }
                if (!mBodyJsonObject.isNull("packageName")) {
                    packageName = mBodyJsonObject.optString("packageName");
                }
                if (!mBodyJsonObject.isNull("category")) {
                    category = mBodyJsonObject.optString("category");
                }
                if (!mBodyJsonObject.isNull("force")) {
                    // optInt gives 0 when the value cannot be read as a number. So "abc" or 0
                    // clears the flag, while 1 or any other non-zero value, such as 2, sets it.
                    if (mBodyJsonObject.optInt("force", 0) == 0) {
                        mForceRealAuth = false;
                    } else {
                        mForceRealAuth = true;
                    }
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public void setForceRealAuth(boolean forceRealAuth) {
        mForceRealAuth = forceRealAuth;
    }

    public String getCategory() {
        return category;
    }

    public boolean getForceRealAuth() {
        return mForceRealAuth;
    }

    public String getPackageName() {
        return packageName;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
