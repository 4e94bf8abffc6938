/*
 * Called when a requested seek has finished in the player.
 */
package com.baijiayun.videoplayer.listeners;

public interface OnSeekCompleteListener {
    void onSeekComplete();
}
