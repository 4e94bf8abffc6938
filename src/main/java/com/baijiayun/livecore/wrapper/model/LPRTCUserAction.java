/*
 * What to do with a remote stream: play its video or audio.
 */
package com.baijiayun.livecore.wrapper.model;

public enum LPRTCUserAction {
    PLAY_VIDEO, PLAY_AUDIO
}
