/*
 * Holds one set of user session values (balance, names, an st token and a user id) in a single
 * shared instance that any code can read or write. hasSignAliQuick starts at 1 until
 * setSignAliQuick changes it.
 */
package com.lenovo.lsf.pay.userdata;

public class UserInfoManager {
	public int balance;
	public String userName;
	public String accountName;
	private int hasSignAliQuick = 1;

	public String mSt;// st

	public String mIAppUserID;// iappUserId

	public void setmIAppUserID(String mIAppUserID) {
		this.mIAppUserID = mIAppUserID;
	}

	public void setSt(String st) {
		this.mSt = st;
	}

	public void setUserName(String name) {
		this.userName = name;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setSignAliQuick(int signAliQuick) {
		this.hasSignAliQuick = signAliQuick;
	}

	/**
	 * The instance is created when the class loads, so getInstance never returns null.
	 */
	private static UserInfoManager userInfoManager = new UserInfoManager();

	public static synchronized UserInfoManager getInstance() {
		return userInfoManager;
	}

	public String getmIAppUserID() {
		return mIAppUserID;
	}

	public String getmSt() {
		return mSt;
	}

	public int hasSignAliQuick() {
		return hasSignAliQuick;
	}
}
