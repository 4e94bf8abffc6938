/*
 * Paired callbacks marking where a playback stall begins and ends.
 */
package com.baijiayun.videoplayer.listeners;

public interface OnBufferingListener {
    void onBufferingStart();

    void onBufferingEnd();
}
