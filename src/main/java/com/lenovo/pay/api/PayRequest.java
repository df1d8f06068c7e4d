/*
 * Builds the parameter string for a payment order. addParam collects values in a TreeMap, so keys
 * come out in sorted order. genSignedUrlParamString validates the order number, price and private
 * key, returning null on any failure. It then builds a sign value by concatenating fixed fields.
 * Finally it writes every map entry as key=URL-encoded value joined by '&', and appends signvalue
 * at the end.
 */
package com.lenovo.pay.api;

import android.text.TextUtils;

import com.lenovo.lsf.pay.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PayRequest {
	
    private static final String EQUALS = "=";

    private static final String SEPORATOR = "&";

    private static final String TAG_APPID = "appid";

    private static final String TAG_WARESID = "waresid";

    private static final String TAG_PRICE = "price";

    private static final String TAG_EXORDERNO = "exorderno";

    private static final String TAG_QUALITY = "quantity";

    private static final String TAG_CPPRIVATEINFO = "cpprivateinfo";

    private static final String TAG_CPPRIVATEKEY = "cpprivatekey";
  
    private static final String TAG_SIGNVALUE = "signvalue";

    private static final String TAG_RSAVER = "rsaVer";
    
    static final String TAG_APP="PayRequest";
    
    private Map mParamMap;
    static final String EXORDERNO_ERRMSG = "exOrderNo can not longer than 50!";

    static final int EXORDER_MAX_LENGTH = 50;
    
    public PayRequest() {
        // TreeMap keeps keys in natural order, so the output order does not depend on insertion;
        // keys must be mutually comparable, such as Strings.
        mParamMap = new TreeMap();
    }
    
    /**
     * A null key is silently ignored. Values must be non-null by the time genSignedUrlParamString
     * runs, since each one is turned into text there.
     */
    public void addParam(String key,Object value){
        if(key!=null){
            mParamMap.put(key, value);
        }
    }
    
    /**
     * <p>builds signValue by concatenating the order params of a game; gamekey is not used</>
     * @param paramMap : params needs to be single Signed
     * @param gamekey ： the game private key
     * @return  the concatenated sign value
     */
    private String buildSignValue(Map paramMap,String gamekey){
        StringBuilder sb = new StringBuilder();
        
        //获得cpprivateinfo
        String cpprivateinfo = "" + paramMap.get(TAG_CPPRIVATEINFO);
        // A missing cpprivateinfo would otherwise become the text "null"; both that and an empty
        // value are treated as "".
        if (TextUtils.isEmpty(cpprivateinfo) || cpprivateinfo.equalsIgnoreCase("null")) {
        	cpprivateinfo = "";	
        }
        
        //购买数量固定为1
         int temp = 1;
        
        // Quantity is forced to 1 and written back into the map, so it also appears in the output
        // string.
        paramMap.put(TAG_QUALITY, temp);

        // Fixed order: waresid, cpprivateinfo, exorderno, price, quantity, rsaVer, appid. Missing
        // ones other than cpprivateinfo append "null". For example waresid=3, exorderno=A1,
        // price=100, appid=g with no rsaVer gives "3A11001nullg".
        sb.append(paramMap.get(TAG_WARESID));
        sb.append(cpprivateinfo);
        sb.append(paramMap.get(TAG_EXORDERNO));
        sb.append(paramMap.get(TAG_PRICE));
        sb.append(paramMap.get(TAG_QUALITY));
        sb.append(paramMap.get(TAG_RSAVER));
        sb.append(paramMap.get(TAG_APPID));

        return sb.toString();
    }

    /**
     * don't forget to set the cpPrivateKey
     */
    public String genSignedUrlParamString(String cpPrivateKey) {
        // Stored before any check, so the key stays in the map even when null is returned, and it
        // is written into the output as cpprivatekey.
        mParamMap.put(TAG_CPPRIVATEKEY, cpPrivateKey);
        //检查外部订单号
        Object obj = mParamMap.get(TAG_EXORDERNO);
        // The order number must be a String; a null or empty one returns null.
        if (TextUtils.isEmpty((String)obj)) {
            LogUtil.e(TAG_APP, "外部订单号不能为空");
            return null;
        }
        String exOrderNo = (String) obj;
        if (exOrderNo.length() > EXORDER_MAX_LENGTH) {
            LogUtil.e(TAG_APP, "外部订单号长度不能超过50位");
            return null;
        }

        // The order number must not contain '=' or '&', since those delimit the output pairs.
        if (exOrderNo.contains(EQUALS) || exOrderNo.contains(SEPORATOR)) {
            LogUtil.e(TAG_APP, "外部订单号不能包含=和&");
            return null;
        }

        Object mil = mParamMap.get(TAG_PRICE);
        // Price must be present as an Integer; values above 2147483 return null.
        if (((Integer)mil).intValue() > 2147483) {
            LogUtil.e(TAG_APP, "订单支付金额过大，请检查金额");
            return null;
        }

        StringBuilder sb = new StringBuilder();
        
        if (TextUtils.isEmpty(cpPrivateKey)) {
            LogUtil.e(TAG_APP, "商品私钥为空，请检查!!");
            return null;
        } else {
            String signValue = buildSignValue(mParamMap, cpPrivateKey);
            // set the signed order data, with the param like "name1=value1&name2=value2"
            Set keySet = mParamMap.keySet();
            String name = "";
            // '&' is appended after every pair, including the last, so signvalue follows directly.
            // For example {appid=g, price=100} gives "appid=g&price=100&signvalue=...".
            for (Iterator it = keySet.iterator(); it.hasNext(); sb.append("&"))
            {

                name = it.next().toString();
                String urlend = mParamMap.get(name).toString();
                try {
                    // Only values are URL-encoded as UTF-8; keys and the appended sign value are
                    // written as they are.
                    urlend = URLEncoder.encode(urlend, "utf-8");
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sb.append(name);
                sb.append("=");
                sb.append(urlend);
            }

            sb.append(TAG_SIGNVALUE).append("=").append(signValue);
        }
        return sb.toString();
    }
}
