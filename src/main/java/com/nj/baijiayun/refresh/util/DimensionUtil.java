/*
 * Converts dp to pixels by calling DensityUtil.dp2px, with the same rounding.
 */
package com.nj.baijiayun.refresh.util;

public class DimensionUtil {
    public static int dpToPx(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
