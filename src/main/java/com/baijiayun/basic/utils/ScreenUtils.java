package com.baijiayun.basic.utils;

import android.content.res.Resources;

/**
 * Size of the screen in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
