/*
 * Holds a user's type, isActive value, balance and id. parseJson reads them from the body after
 * the base parse when errorCode is 0, and InitResponse fills an instance directly through the
 * setters from its nested "userInfo" object.
 */
package com.lenovo.lsf.pay.net.response;

import lombok.SneakyThrows;

import org.json.JSONException;

/**
 *  用户信息
 *
 */
public class UserInfoResponse  extends BaseResponse {
	
	private static final long serialVersionUID = 2483680067135420447L;
	
	private int userType;
	private int isActive;
	private int balance;
	private String userID;
	
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
	
	public void setBalance(int balance) {
		this.balance = balance;
	}

	
	@SneakyThrows
	@Override
	public void parseJson(String jsonStr) {

		// Each key is copied only when it is present and not JSON null. A zero errorCode with no
		// body object throws "body is null" through @SneakyThrows.
		super.parseJson(jsonStr);

		if (this.errorCode == 0) {
			if (null == mBodyJsonObject) {
				throw new JSONException("body is null");
			}
			
			if(!mBodyJsonObject.isNull("userType")){
				this.userType = mBodyJsonObject.getInt("userType");
			}
			
			if(!mBodyJsonObject.isNull("isActive")){
				this.isActive = mBodyJsonObject.getInt("isActive");
			}
			
			if(!mBodyJsonObject.isNull("balance")){
				this.balance = mBodyJsonObject.getInt("balance");
			}
			
			if(!mBodyJsonObject.isNull("userID")){
				this.userID = mBodyJsonObject.getString("userID");
			}

		}

	}
	
	@Override
	public String toString() {
		// The result of super.toString() is discarded. The method then appends the type, isActive
		// (as AccountStatus) and balance to the inherited mBuffer and returns the buffer's whole
		// contents, and userID is not included.
		super.toString();
		
		mBuffer.append(" UserType:" + userType).append(
				" AccountStatus:" + isActive).append(
				" Balance:" + balance);
		
		return mBuffer.toString();
	}
	
	public int getBalance() {
		return balance;
	}
	
	public int getIsActive() {
		return isActive;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public int getUserType() {
		return userType;
	}

}
