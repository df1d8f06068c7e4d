package com.lenovo.pop.user;

/**
 * The Lenovo user the ads are for.
 */
public class UserInfoManager {

	private static final UserInfoManager INSTANCE = new UserInfoManager();

	private String userID = "";

	public static UserInfoManager getInstance() {
		return INSTANCE;
	}

	/** The signed-in user's id, empty when none. */
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID == null ? "" : userID;
	}
}
