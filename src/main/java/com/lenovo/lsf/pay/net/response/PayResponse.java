/*
 * Response to a pay request that adds no fields of its own; parseJson only delegates to the base
 * parse.
 */
package com.lenovo.lsf.pay.net.response;

/**
 * 支付请求后Response
 *
 */
public class PayResponse extends BaseResponse {

    private static final long serialVersionUID = 4032828578429058667L;
    
    @Override
    public void parseJson(String jsonStr) {
        super.parseJson(jsonStr);
    }
    
}
