package com.baijiayun.basic.utils;

import java.util.Locale;

/**
 * Formats prices, which the server gives as whole cents (fen): 1050 is 10.50.
 */
public class PriceUtil {

    /** 1050 gives "10.50". */
    public static String getCommonPrice(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    public static String getCommonPrice(String cents) {
        try {
            return getCommonPrice(Long.parseLong(cents.trim()));
        } catch (RuntimeException e) {
            return cents;
        }
    }

    /** 1050 gives "¥10.50". */
    public static String getRMBPrice(long cents) {
        return "¥" + getCommonPrice(cents);
    }

    /** 1050 gives "10.50元". */
    public static String getYuanPrice(long cents) {
        return getCommonPrice(cents) + "元";
    }
}
