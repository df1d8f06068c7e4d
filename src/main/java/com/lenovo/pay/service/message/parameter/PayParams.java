package com.lenovo.pay.service.message.parameter;

/**
 * Process-wide payment settings reached through getInstance. appId, appKey, notifyUrl,
 * screenOrientation and payMode are public, so callers may assign them without the setters.
 */
public class PayParams {
	public String appId;
	public String appKey;
	public String notifyUrl;
	/**
	 * The mode fields start at 0 and change only through a setter or direct assignment.
	 */
	public int screenOrientation = 0;
	public int payMode = 0;
	private int debugMode = 0;
	private int loginType = 0;
	private int timeout;
	private String userToken;
	private String sessionId;
	private String orderNo;
	private int retryCount;
	private String callbackUrl;
	private String signature;
	private int cashAmount;
	private int balance;
	private String productName;
	private int quantity ;
	private int amount;

	/**
	 * This is created when the class loads, so every caller gets the same object and sees values
	 * set by any earlier caller. No method here clears them.
	 */
	private static PayParams instance = new PayParams();

	/**
	 * @param payMode
	 *            the payMode to set
	 */
	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	/**
	 * @param appId
	 *            the appId to set
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * @param appKey
	 *            the appKey to set
	 */
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * @param notifyUrl
	 *            the notifyUrl to set
	 */
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	/**
	 * @param screenOrientation
	 *            the screenOrientation to set
	 */
	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	/**
	 * @param debugMode
	 *            the debugMode to set
	 */
	public void setDebugMode(int debugMode) {
		this.debugMode = debugMode;
	}

	/**
	 * @param loginType
	 *            the loginType to set
	 */
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	/**
	 * @param timeout
	 *            the timeout to set
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * @param userToken
	 *            the userToken to set
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @param orderNo
	 *            the orderNo to set
	 */
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * @param retryCount
	 *            the retryCount to set
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * @param callbackUrl
	 *            the callbackUrl to set
	 */
	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	/**
	 * @param signature
	 *            the signature to set
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * @param cashAmount
	 *            the cashAmount to set
	 */
	public void setCashAmount(int cashAmount) {
		this.cashAmount = cashAmount;
	}

	/**
	 * @param balance
	 *            the balance to set
	 */
	public void setBalance(int balance) {
		this.balance = balance;
	}

	/**
	 * @param productName
	 *            the productName to set
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * @param quantity
	 *            the quantity to set
	 */
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * The lock covers only the read of the reference. The setters and getters are unsynchronized.
	 */
	public synchronized static PayParams getInstance() {
		return instance;
	}

	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @return the orderNo
	 */
	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * @return the callbackUrl
	 */
	public String getCallbackUrl() {
		return callbackUrl;
	}

	/**
	 * @return the signature
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * @return the cashAmount
	 */
	public int getCashAmount() {
		return cashAmount;
	}

	/**
	 * @return the balance
	 */
	public int getBalance() {
		return balance;
	}

	/**
	 * @return the productName
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * @return the quantity
	 */
	public int getQuantity() {
		return quantity;
	}
}
