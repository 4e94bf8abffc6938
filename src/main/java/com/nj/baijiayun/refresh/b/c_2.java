package com.nj.baijiayun.refresh.b;

import com.nj.baijiayun.refresh.constant.SpinnerStyle;

/**
 * The spinner styles under their short holder's name.
 */
public final class c_2 {
    public static final SpinnerStyle Translate = SpinnerStyle.Translate;
    public static final SpinnerStyle Scale = SpinnerStyle.Scale;

    private c_2() {
    }
}
