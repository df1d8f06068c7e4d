/*
 * Holds the quick-pay signing state of a user, filled either through the setters or by parseJson.
 * parseJson lets the base class parse the raw response first. Then, only when errorCode is 0, it
 * copies userName, userID, contractStatus, popShow and valve from the inherited mBodyJsonObject
 * into the fields that the getters return. resultCode, errorMsg and errorUrl are filled only
 * through their setters in this class.
 */
package com.lenovo.lsf.pay.net.response;

import lombok.SneakyThrows;

import org.json.JSONException;

public class CheckSignedAliQuickResponse extends BaseResponse {

    private static final long serialVersionUID = 4032828578429058667L;
    private String userId; // 外部用户标识
    private String userName; // 用户名
    private int contractStatus; // 快捷支付是否签约
    private int resultCode;
    private int popShow; // 是否有管理入口
    private int valve; // 快捷支付开关
    /**
     * errorMsg and errorUrl live in this class's own fields, and the overridden accessors below
     * read and write these fields.
     */
    private String errorMsg ; 
    private String errorUrl ;

    public void setUserId(String uid) {
        this.userId = uid;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public void setContractStatus(int status) {
        this.contractStatus = status;
    }

    public void setPopShow(int ret) {
        this.popShow = ret;
    }

    public void setResultCode(int code) {
        this.resultCode = code;
    }
    
    public void setValve(int valve){
        this.valve = valve;
    }
    
    @Override
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public void setErrorUrl(String errorUrl) {
		this.errorUrl = errorUrl ;
	}

    @SneakyThrows
    @Override
    public void parseJson(String jsonStr) {
        super.parseJson(jsonStr);
        if (this.errorCode == 0) {
        	if (null == mBodyJsonObject) {
        		throw new JSONException("body is null");
        	}
            if (!mBodyJsonObject.isNull("userName"))
                this.userName = mBodyJsonObject.getString("userName");
            // The JSON key is "userID" with a capital ID, while the field is userId.
            if (!mBodyJsonObject.isNull("userID"))
                this.userId = mBodyJsonObject.getString("userID");
            if (!mBodyJsonObject.isNull("contractStatus"))
                this.contractStatus = mBodyJsonObject.getInt("contractStatus");
            if (!mBodyJsonObject.isNull("popShow"))
                this.popShow = mBodyJsonObject.getInt("popShow");
            if (!mBodyJsonObject.isNull("valve"))
                this.valve = mBodyJsonObject.getInt("valve");
        }

    }

    public int getContractStatus() {
        return contractStatus;
    }
    
    @Override
    public String getErrorMsg() {
		return errorMsg;
	}
    
    @Override
    public String getErrorUrl() {
		return errorUrl;
	}

    public int getPopShow() {
        return popShow;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getValve() {
        return valve;
    }

}
