/*
 * Reads the encryption key from a successful reply. The base envelope is parsed first, then the
 * key is taken from the body field named sign. A non-zero result leaves encryptKey null, and
 * success without a body throws a JSONException unchecked.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

/**
 * 获取加密key返回数据解析
 * 
 */
public class EncryptResponse extends BaseResponse {
	private static final long serialVersionUID = 4032828578429058667L;
	/**
     * 密钥
     */
    private String encryptKey;

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    @Override
    public void parseJson(String response) {
        try {
            super.parseJson(response);
            if (errorCode == 0) {
                if (null == mBodyJsonObject) {
                    throw new JSONException("body is null");
                }
                // 获取密钥
                if (!mBodyJsonObject.isNull("sign")) {
                    // A missing or null sign key leaves encryptKey unchanged, which is null on a
                    // fresh instance.
                    encryptKey = mBodyJsonObject.getString("sign");
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
