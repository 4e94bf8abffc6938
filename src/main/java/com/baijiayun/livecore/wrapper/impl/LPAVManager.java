package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.wrapper.LPPlayer;

/**
 * A live room's audio and video over the RTC engine: the player of remote streams and the recorder
 * of the local one.
 */
public class LPAVManager {
    private final LPRTCPlayerReplaceImpl player;
    private final LPRecorderImpl recorder;

    public LPAVManager(LPSDKContext sdkContext, BJYRtcEngine engine) {
        player = new LPRTCPlayerReplaceImpl(engine, sdkContext);
        recorder = new LPRecorderImpl(engine, sdkContext);
    }

    public LPPlayer getPlayer() {
        return player;
    }

    public LPRecorderImpl getRecorder() {
        return recorder;
    }

    public boolean isUseWebRTC() {
        return true;
    }

    public void release() {
        recorder.release();
        player.release();
    }
}
