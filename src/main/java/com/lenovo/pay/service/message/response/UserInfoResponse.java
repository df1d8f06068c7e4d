/*
 * Reads a user's account details out of a server reply. parseJson lets the base class read the
 * message first. Then, only when errorCode is 0, it copies each present, non-null key of
 * mBodyJsonObject into a field. Absent keys leave a field at its default or at a value set earlier
 * through a setter. The getters expose the result, and toString adds three of the fields to the
 * inherited mBuffer.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

/****
 * 
 * Query User Information
 *
 */
public class UserInfoResponse extends BaseResponse {
	private static final long serialVersionUID = 2483680067135420447L;

	private int userType;
	private int isActive;
	private int balance;
	/**
	 * Filled from the body key couponCost, not from a key of the same name, and stays 0 when that
	 * key is absent.
	 */
	private long cashBalance = 0;
	public void setCashBalance(long cashBalance) {
		this.cashBalance = cashBalance;
	}
	private long cashCost;
	private long finalPrice;
	private String userID;
	private int vip;
	private String realauthName;
	private String realauthId;
	private String guiding;
	private int overlimit;
	private String isVerified;
	private int showNameId;
	private String realNameTip;
	private int showRealAuth;

	public void setShowRealAuth(int showRealAuth) {
		this.showRealAuth = showRealAuth;
	}

	public void setRealNameTip(String realNameTip) {
		this.realNameTip = realNameTip;
	}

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

	public UserInfoResponse() {
		super();
	}

	@Override
	public void parseJson(String jsonMessage) {
		try {
			super.parseJson(jsonMessage);
			// A non-zero errorCode skips the body entirely, so every field keeps its prior value.
			if (errorCode == 0) {
				// A success reply without a body is treated as malformed: the JSONException thrown
				// here reaches the catch below and leaves the method.
				if (mBodyJsonObject == null) {
					throw new JSONException("body is null");
				}
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case skips the read; a present value of the wrong type makes getInt throw
				// instead.
				if (!mBodyJsonObject.isNull("userType")) {
					userType = mBodyJsonObject.getInt("userType");
				}
				if (!mBodyJsonObject.isNull("isActive")) {
					isActive = mBodyJsonObject.getInt("isActive");
				}
				if (!mBodyJsonObject.isNull("balance")) {
					balance = mBodyJsonObject.getInt("balance");
				}
				if (!mBodyJsonObject.isNull("couponCost")) {
					cashBalance = mBodyJsonObject.getLong("couponCost");
				}
				if (!mBodyJsonObject.isNull("cashCost")) {
					cashCost = mBodyJsonObject.getLong("cashCost");
				}
				if (!mBodyJsonObject.isNull("finalPrice")) {
					finalPrice = mBodyJsonObject.getLong("finalPrice");
				}
				if (!mBodyJsonObject.isNull("userID")) {
					userID = mBodyJsonObject.getString("userID");
				}
				if (!mBodyJsonObject.isNull("vip")) {
					vip = mBodyJsonObject.getInt("vip");
				}
				
				if (!mBodyJsonObject.isNull("realauthName")) {
					realauthName = mBodyJsonObject.getString("realauthName");
				}
				if (!mBodyJsonObject.isNull("realauthIdNo")) {
					// The body key is realauthIdNo while the field is realauthId.
					realauthId = mBodyJsonObject.getString("realauthIdNo");
				}
				if (!mBodyJsonObject.isNull("guiding")) {
					guiding = mBodyJsonObject.getString("guiding");
				}
				if (!mBodyJsonObject.isNull("overLimit")) {
					overlimit = mBodyJsonObject.getInt("overLimit");
				}
				if (!mBodyJsonObject.isNull("isVerified")) {
					isVerified = mBodyJsonObject.getString("isVerified");
				}
				if (!mBodyJsonObject.isNull("realNameTip")) {
					realNameTip = mBodyJsonObject.getString("realNameTip");
				}
				if (!mBodyJsonObject.isNull("showRealAuth")) {
					showRealAuth = mBodyJsonObject.getInt("showRealAuth");
				}
				if (!mBodyJsonObject.isNull("overSixteen")) {
					// The body key overSixteen is stored in showNameId.
					showNameId = mBodyJsonObject.getInt("overSixteen");
				}
			}
		} catch (Throwable t) {
			// With T bound to RuntimeException, the unchecked cast in rethrow is erased, so the
			// original Throwable is thrown unchanged, even a checked JSONException. The throw
			// keyword here only satisfies the compiler, as rethrow never returns normally.
			throw UserInfoResponse.<RuntimeException>rethrow(t);
		}

	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	@Override
	public String toString() {
		// The return value of the base call is discarded; the three fields are appended to mBuffer
		// after it, and the buffer's whole content is returned.
		super.toString();
		mBuffer.append(" UserType:" + userType);
		mBuffer.append(" AccountStatus:" + isActive);
		mBuffer.append(" Balance:" + balance);
		return mBuffer.toString();
	}

	public void setCashCost(long cashCost) {
		this.cashCost = cashCost;
	}

	public void setFinalPrice(long finalPrice) {
		this.finalPrice = finalPrice;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setRealauthId(String realauthId) {
		this.realauthId = realauthId;
	}

	public void setRealauthName(String realauthName) {
		this.realauthName = realauthName;
	}

	public void setGuiding(String guiding) {
		this.guiding = guiding;
	}

	public void setOverlimit(int overlimit) {
		this.overlimit = overlimit;
	}

	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}

	public void setShowNameId(int showNameId) {
		this.showNameId = showNameId;
	}
	

	public int getBalance() {
		return balance;
	}

	/**
	 * @return the cashBalance
	 */
	public long getCashBalance() {
		return cashBalance;
	}

	public long getCashCost() {
		return cashCost;
	}

	public long getFinalPrice() {
		return finalPrice;
	}

	public String getGuiding() {
		return guiding;
	}

	public int getIsActive() {
		return isActive;
	}

	public String getIsVerified() {
		return isVerified;
	}

	public int getOverlimit() {
		return overlimit;
	}

	public String getRealNameTip() {
		return realNameTip;
	}

	public String getRealauthId() {
		return realauthId;
	}

	public String getRealauthName() {
		return realauthName;
	}

	public int getShowNameId() {
		return showNameId;
	}

	public int getShowRealAuth() {
		return showRealAuth;
	}

	public String getUserID() {
		return userID;
	}

	public int getUserType() {
		return userType;
	}

	public int getVip() {
		return vip;
	}

}
