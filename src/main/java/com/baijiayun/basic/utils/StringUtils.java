package com.baijiayun.basic.utils;

/**
 * String checks and masks.
 */
public class StringUtils {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /** A phone number with its middle four digits hidden: 13812345678 gives 138****5678. */
    public static String getEncryptPhoneNum(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
