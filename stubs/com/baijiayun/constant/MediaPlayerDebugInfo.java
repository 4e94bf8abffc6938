// Stand-in for the player SDK's debug snapshot (com.baijiayun.constant.MediaPlayerDebugInfo): the
// engine's state as text.
package com.baijiayun.constant;

public class MediaPlayerDebugInfo {
    private final String info;

    public MediaPlayerDebugInfo(Object mediaPlayer) {
        info = String.valueOf(mediaPlayer);
    }

    @Override
    public String toString() {
        return info;
    }
}
