package com.nj.baijiayun.refresh.e;

import com.nj.baijiayun.refresh.util.DensityUtil;

/**
 * The density helper under its short name: a(dp) gives pixels.
 */
public class b_2 {
    public static int a(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
