package com.baijiayun.videoplayer.subtitle;

/**
 * Told the subtitle text to show now; "" when none.
 */
public interface OnCubChangeListener {
    void onCubChange(String text);
}
