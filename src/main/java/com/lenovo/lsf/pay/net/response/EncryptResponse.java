/*
 * Carries a key string from a response. After the base parse, and only when errorCode is 0, it
 * takes the body's "sign" value as encryptKey, which getEncryptKey returns.
 */
package com.lenovo.lsf.pay.net.response;

import lombok.SneakyThrows;

import org.json.JSONException;

/**
 * 获取密钥分散因子接口Response
 *
 */
public class EncryptResponse extends BaseResponse {

    private static final long serialVersionUID = 4032828578429058667L;
    private String encryptKey;

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    @SneakyThrows
    @Override
    public void parseJson(String jsonStr) {
        super.parseJson(jsonStr);

        if (this.errorCode == 0) {
        	if (null == mBodyJsonObject) {
        		throw new JSONException("body is null");
        	}
            // The JSON key is "sign", not "encryptKey". If it is missing or null, encryptKey keeps
            // its earlier value.
            if (!mBodyJsonObject.isNull("sign"))
                this.encryptKey = mBodyJsonObject.getString("sign");
        }
    }

    public String getEncryptKey() {
        return encryptKey;
    }
    
}
