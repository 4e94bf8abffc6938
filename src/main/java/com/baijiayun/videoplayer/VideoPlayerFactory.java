package com.baijiayun.videoplayer;

import android.content.Context;

import com.baijiayun.videoplayer.player.PlayerType;

/**
 * Makes players; the implementation's constructors are package-private.
 */
public class VideoPlayerFactory {
    public static IBJYVideoPlayer createPlayer(Context context) {
        return new BJYVideoPlayerImpl(context, PlayerType.IJKPlayer);
    }
}
