/*
 * Formats amounts for display. It turns an integer price in cents into a yuan string without
 * trailing zero decimals, trims zeros from a decimal string, and wraps text in an HTML font tag.
 */
package com.lenovo.pay.mobile.utils;

import android.text.TextUtils;

import java.util.Locale;

public final class StringUtil {

    /**
     * Examples: 1500 becomes "15.00" and then "15", 1550 becomes "15.5", 1505 stays "15.05", and 0
     * becomes "0". The locale may use a comma separator, but the three-character trim still
     * removes it.
     */
    public static String getPriceIgnoreZero(int price, String unit) {
        double priceCent = price / 100.0;
        String priceYuan = String.format(Locale.getDefault(), "%2.2f", priceCent);

        if (priceYuan.endsWith("00")) {
            priceYuan = priceYuan.substring(0, priceYuan.length() - 3);
        } else if (priceYuan.endsWith("0")) {
            priceYuan = priceYuan.substring(0, priceYuan.length() - 1);
        }

        if (!TextUtils.isEmpty(unit))
            priceYuan = priceYuan + " " + unit;

        return priceYuan;

    }

    public static String getStringIgnoreZero(String price){

        // Trimming happens only when a "." is present, so "100" keeps its zeros. "12.500" becomes
        // "12.5" and "3.00" becomes "3".
        if(!TextUtils.isEmpty(price) && price.indexOf(".") != -1) {
            while (price.endsWith("0")) {
                price = price.substring(0, price.length() - 1);
            }
            if (price.endsWith(".")) {
                price = price.substring(0, price.length() - 1);
            }
        }
        return price; //返回金额数字
    }

    private StringUtil() {
    }


    /**
     * The content is inserted as given, without HTML escaping.
     */
    public static String getOrangeFontString(String content) {

       return "<Font color=\"#ff6600\">" + content + "</Font>";
    }

}
