/*
 * Receives position and duration together, both in whole seconds.
 */
package com.baijiayun.videoplayer.listeners;

public interface OnPlayingTimeChangeListener {
    void onPlayingTimeChange(int currentTime, int duration);
}
