/*
 * Holds the outcome of a charging-result query: an order status and a balance. They are read from
 * the body after the base parse when errorCode is 0, or supplied directly through the
 * three-argument constructor or the setters.
 */
package com.lenovo.lsf.pay.net.response;

import lombok.SneakyThrows;

import org.json.JSONException;

/**
 * 充值结果查询接口Response
 * 
 */
public class QueryChargingResultResponse extends BaseResponse {

    private int orderStatus;
    private int balance;
    private static final long serialVersionUID = -3269361847937412122L;

    public QueryChargingResultResponse() {
    }

    /**
     * Builds a result locally without parsing. orderStatus, errorCode and errorMsg come from the
     * arguments, and balance stays 0.
     */
    public QueryChargingResultResponse(int status, int code, String msg) {
        this.orderStatus = status;
        this.errorCode = code;
        this.errorMsg = msg;
    }

    @SneakyThrows
    @Override
    public void parseJson(String jsonStr) {
        super.parseJson(jsonStr);
        // With a nonzero errorCode the body is not read at all, so orderStatus and balance keep
        // their values, which are 0 on a new object.
        if (this.errorCode == 0) {
            if (null == mBodyJsonObject) {
                throw new JSONException("body is null");
            }
            if (!mBodyJsonObject.isNull("orderStatus")) {
                this.orderStatus = mBodyJsonObject.getInt("orderStatus");
            }
            if (!mBodyJsonObject.isNull("balance")) {
                this.balance = mBodyJsonObject.getInt("balance");
            }
            // A non-null "errorMsg" in the body replaces the inherited errorMsg even though
            // errorCode is 0 on this path.
            if (!mBodyJsonObject.isNull("errorMsg")) {
                this.errorMsg = mBodyJsonObject.getString("errorMsg");
            }
        }
    }

    public void setOrderStatus(int orderstatus) {
        this.orderStatus = orderstatus;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBalance() {
        return balance;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

}
