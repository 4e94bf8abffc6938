/*
 * Callbacks for a media id's playback: ready, video playing, audio playing, closed.
 */
package com.baijiayun.livecore.wrapper.listener;

public interface LPPlayerListener {
    void onReadyToPlay(String mediaId);

    void onPlayVideoSuccess(String mediaId);

    void onPlayAudioSuccess(String mediaId);

    void onPlayClose(String mediaId);
}
