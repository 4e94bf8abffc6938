/*
 * Plain unit tests for PriceUtil, TimeUtils and StringUtils with fixed inputs and expected
 * strings. Prices are integer cents formatted with two decimals, times are seconds since the epoch
 * read as local calendar days, and the string checks treat whitespace-only text as empty.
 */
package com.baijiayun.basic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The price, time and string rules that the list and detail screens show their data with. */
public class PriceTimeStringUtilsTest {
    @Test
    public void pricesAreCentsShownAsYuan() {
        // 1050 cents gives 10.50; 5 cents is padded to 0.05.
        assertEquals("10.50", PriceUtil.getCommonPrice(1050));
        assertEquals("0.05", PriceUtil.getCommonPrice(5));
        // A string amount is parsed after trimming: " 1999" gives 19.99.
        assertEquals("19.99", PriceUtil.getCommonPrice(" 1999"));
        assertEquals("免费", PriceUtil.getCommonPrice("免费")); // not a number: shown as it is
        // 0 gives the currency prefix with 0.00; 100000 cents gives 1000.00 with the suffix.
        assertEquals("¥0.00", PriceUtil.getRMBPrice(0));
        assertEquals("1000.00元", PriceUtil.getYuanPrice(100000));
    }

    @Test
    public void timesAreServerSecondsInLocalDays() {
        // Seconds of local midnight on that day, so the date assertions hold in whatever time zone
        // the runner uses.
        int march1 = TimeUtils.getTimeInSecond(2020, 3, 1);
        assertEquals("2020-03-01", TimeUtils.getDate(march1));
        assertEquals("2020-03-01", TimeUtils.getDate(String.valueOf(march1)));
        // Minus one day from 2020-03-01 lands on the leap day, February 29.
        assertEquals("2020-02-29", TimeUtils.getDate(march1, -1)); // a coupon's start: valid_day days before it expires
        // 86399 s after midnight is 23:59:59 on the same day, still March.
        assertEquals("2020-03", TimeUtils.getMonth(march1 + 86399));
        // 36300 s is 10 h 5 min after midnight, shown as 10:05.
        assertEquals("2020-03-01 10:05", TimeUtils.getDateTime(march1 + 36300));
        assertEquals("03月01日 10:05", TimeUtils.getChinaDateTime(march1 + 36300));
        assertTrue(TimeUtils.sameDate(TimeUtils.getChinaDateTimeWithDate(march1), TimeUtils.getChinaDateTimeWithDate(march1 + 86399)));
        // 86400 s is exactly the next midnight, so the two dates differ.
        assertFalse(TimeUtils.sameDate(TimeUtils.getChinaDateTimeWithDate(march1), TimeUtils.getChinaDateTimeWithDate(march1 + 86400)));
        // Empty input gives empty output, and a non-numeric time string is returned unchanged.
        assertEquals("", TimeUtils.getDate(""));
        assertEquals("待定", TimeUtils.getDateTime("待定"));
    }

    @Test
    public void stringChecksAndPhoneMask() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(" \t"));
        assertFalse(StringUtils.isEmpty(" a"));
        // For eleven digits the first three and last four are kept and the middle four become
        // asterisks; a shorter number is returned unchanged.
        assertEquals("138****5678", StringUtils.getEncryptPhoneNum("13812345678"));
        assertEquals("123", StringUtils.getEncryptPhoneNum("123"));
    }
}
