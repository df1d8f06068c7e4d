package com.lenovo.lsf.pay.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * String utils.
 *
 */
public final class StringUtil {

    /**
     * StringUtil.
     */
    private StringUtil() {

    }

    /**
     * Get price.
     * @param num num
     * @param code code
     * @return price
     */
    public static String getPriceIgnoreZero(int num, String code) {
        // num is in hundredths. 1250 formats as "12.50" and becomes "12.5"; 1200 becomes "12". The
        // trim assumes exactly two decimals plus one separator character.
        String price = String.format(Locale.getDefault(), "%2.2f", Double.valueOf(num / 100.00));
        if (price.endsWith("00")) {
            price = price.substring(0, price.length() - 3);
        } else if (price.endsWith("0")) {
            price = price.substring(0, price.length() - 1);
        }

        // Add the code.
        if (!TextUtils.isEmpty(code)) {
            price += " " + code;
        }

        return price;
    }

    /**
     * Get price.
     * @param num num
     * @param code code
     * @return price
     */
    public static String getPrice(int num, String code) {
        // Always two decimals: 5 gives "0.05" and 1200 gives "12.00".
        String price = String.format(Locale.getDefault(), "%.2f", Double.valueOf(num / 100.00));

        // Add the code.
        if (!TextUtils.isEmpty(code)) {
            price += " " + code;
        }

        return price;
    }

    /**
     * Get 0 string.
     * @param input input
     * @return result
     */
    public static String getStringIgnoreZero(String input) {
        // Only '.' counts as a decimal point. Strings without it keep their trailing zeros, so
        // "100" stays "100".
        if (TextUtils.isEmpty(input) || input.indexOf(".") == -1) {
            return input;
        }
        // "12.500" becomes "12.5", and "3.00" becomes "3." and then "3".
        while (input.endsWith("0")) {
            input = input.substring(0, input.length() - 1);
        }
        if (input.endsWith(".")) {
            input = input.substring(0, input.length() - 1);
        }
        return input;
    }

    /**
     * Get brand string.
     * @param pref pref
     * @param num num
     * @return string
     */
    public static String getAibeibi(PreferencesHelper pref, int num) {
        // A non-numeric rate throws NumberFormatException to the caller. Defaults are rate 10 and
        // one decimal, so num 25 gives "2.5" and num 20 gives "2.0", then "2".
        double rate = Double.parseDouble(pref.getString("yingyongdou_rate", "10"));
        String balanceStr = String.format("%1." + pref.getString("yingyongdou_decimal", "1") + "f",
                (num / rate)) + "";
        balanceStr = getStringIgnoreZero(balanceStr);
        LogUtil.e("balanceStr" + balanceStr);
        return balanceStr;
    }

    /**
     * Get brand unit.
     * @param pref pref
     * @return unit
     */
    public static String getUnit(PreferencesHelper pref) {
        // The default unit is used when the preference is absent.
        return pref.getString("yingyongdou_unit", "V币");
    }

    /**
     * Get string.
     * @param text text
     * @return string
     */
    public static String getOrangeFontString(String text) {
        // text is inserted as is, with no escaping.
        return "<Font color=\"#ff6600\">" + text + "</Font>";
    }
}
