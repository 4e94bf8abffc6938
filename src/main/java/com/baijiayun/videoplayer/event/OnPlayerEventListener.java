/*
 * Event codes that BJYPlayer raises and that PlaybackTimer consumes to start or stop ticking.
 * BJYPlayer never passes a null Bundle.
 */
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

/**
 * Engine events. Data keys: "int_data", "int_arg1".."int_arg4", "string_data".
 */
public interface OnPlayerEventListener {
    int EVENT_CODE_PLAYER_ON_START = -99004;
    int EVENT_CODE_PLAYER_ON_PAUSE = -99005;
    int EVENT_CODE_PLAYER_ON_RESUME = -99006;
    int EVENT_CODE_PLAYER_ON_STOP = -99007;
    int EVENT_CODE_PLAYER_ON_RESET = -99008;
    int EVENT_CODE_PLAYER_ON_DESTROY = -99009;
    int EVENT_CODE_BUFFERING_START = -99010;
    int EVENT_CODE_BUFFERING_END = -99011;
    /**
     * BJYPlayer fires this before seeking and puts the target, in milliseconds, in "int_data".
     */
    int EVENT_CODE_SEEK_TO = -99013;
    int EVENT_CODE_SEEK_COMPLETE = -99014;
    int EVENT_CODE_PLAY_COMPLETE = -99016;
    /**
     * BJYPlayer sends the width in "int_arg1" and the height in "int_arg2", and sets "int_arg3"
     * and "int_arg4" to 1.
     */
    int EVENT_CODE_VIDEO_SIZE_CHANGE = -99017;
    int EVENT_CODE_PREPARED = -99018;

    void onPlayerEvent(int eventCode, Bundle data);
}
