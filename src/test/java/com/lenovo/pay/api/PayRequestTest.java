/*
 * Checks PayRequest.genSignedUrlParamString on a fixed order. The result lists the parameters
 * sorted by name and URL-encoded, with cpprivatekey taken from the key argument and quantity=1
 * added, and appends signvalue. It returns null for an order number that is too long or contains
 * '&', and for an empty key.
 */
package com.lenovo.pay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRequestTest {

    private static PayRequest order(String exOrderNo) {
        PayRequest request = new PayRequest();
        request.addParam("appid", "1001");
        request.addParam("waresid", "7");
        request.addParam("exorderno", exOrderNo);
        request.addParam("price", 600);
        request.addParam("cpprivateinfo", "lv 9");
        request.addParam("rsaVer", "1.0");
        return request;
    }

    @Test
    public void goodOrderGivesSortedEncodedStringEndingInSignValue() {
        // The query part encodes "lv 9" as "lv+9". The signvalue joins raw values with no
        // separators in the order waresid, cpprivateinfo, exorderno, price, quantity, rsaVer,
        // appid: "7"+"lv 9"+"A1"+"600"+"1"+"1.0"+"1001".
        assertEquals("appid=1001&cpprivateinfo=lv+9&cpprivatekey=key&exorderno=A1&price=600"
                + "&quantity=1&rsaVer=1.0&waresid=7&signvalue=7lv 9A160011.01001",
                order("A1").genSignedUrlParamString("key"));
    }

    @Test
    public void badOrderNumberOrKeyGivesNull() {
        // This order number is 51 characters long.
        assertNull(order("123456789012345678901234567890123456789012345678901")
                .genSignedUrlParamString("key"));
        assertNull(order("A&1").genSignedUrlParamString("key"));
        assertNull(order("A1").genSignedUrlParamString(""));
    }
}
