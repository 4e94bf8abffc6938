package com.baijiayun.videoplayer.player.ijk;

import com.baijiayun.videoplayer.player.BJYPlayer;

/**
 * The default engine; it needs no context. The native ijk decoder is not part of this build, so it
 * decodes with the system MediaPlayer like BJYPlayer.
 */
public class IjkPlayer extends BJYPlayer {
    public IjkPlayer() {
        super(null);
    }
}
