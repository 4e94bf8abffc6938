package com.nj.baijiayun.refresh.util;

import android.content.res.Resources;

public class DensityUtil {
    /**
     * dp to pixels on the system's display density, rounded.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
