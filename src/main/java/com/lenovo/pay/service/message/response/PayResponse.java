/*
 * Parses a payment reply. The base envelope is read first, and only a success code copies balance,
 * transaction id, cash balance, user name, user id, st and guiding from the body. Keys that are
 * missing or null leave the matching field untouched, so on a fresh instance payTransID stays null
 * and cashBalance stays 0.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

public class PayResponse extends BaseResponse{
	private static final long serialVersionUID = 4032828578429058667L;
	private int balance;
	/**
	 * Read with getLong, unlike balance, which uses getInt, so it can hold values beyond the int
	 * range.
	 */
	public long cashBalance = 0;
	private String payTransID = null;
    private String userName;
    private String userId;
    private String st;
    // 引导融合提示
    private String guiding;

	public void setCashBalance(long cashBalance) {
		this.cashBalance = cashBalance;
	}

	public void setPayTransID(String payTransID) {
		this.payTransID = payTransID;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	@Override
	public void parseJson(String response) {
		try {
			super.parseJson(response);
			if (errorCode == 0) {
				// A success reply without a body is treated as malformed and fails with a
				// JSONException, rather than leaving every field at its default.
				if(null == mBodyJsonObject){
					throw new JSONException("body is null");
				}
				if(!mBodyJsonObject.isNull("balance")){
					this.balance = mBodyJsonObject.getInt("balance");
				}
				if(!mBodyJsonObject.isNull("transID")){
					this.payTransID = mBodyJsonObject.getString("transID");
				}
				if(!mBodyJsonObject.isNull("cashBalance")){
					this.cashBalance = mBodyJsonObject.getLong("cashBalance");
				}
	            if (!mBodyJsonObject.isNull("userName")) {
	                this.userName = mBodyJsonObject.getString("userName");
	            }
	            if (!mBodyJsonObject.isNull("st")) {
	                this.st = mBodyJsonObject.getString("st");
	            }
	            if (!mBodyJsonObject.isNull("userId")) {
	                this.userId = mBodyJsonObject.getString("userId");
	            }
				if (!mBodyJsonObject.isNull("guiding")) {
					this.guiding = mBodyJsonObject.getString("guiding");
				}

			}
		} catch (JSONException e) {
			// Also rethrows a JSONException from the base parse, or from a getter that cannot
			// convert its value.
			throw sneakyThrow(e);
		}
	}

	public int getBalance() {
		return balance;
	}

	public long getCashBalance() {
		return cashBalance;
	}

	public String getGuiding() {
		return guiding;
	}

	public String getPayTransID() {
		return payTransID;
	}

    public String getSt() {
        return st;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
