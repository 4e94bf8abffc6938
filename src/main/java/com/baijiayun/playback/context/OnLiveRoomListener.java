package com.baijiayun.playback.context;

/**
 * The room that the context reports to.
 */
public interface OnLiveRoomListener {
}
