/*
 * Hears a speak request's countdown tick, with elapsed and total milliseconds, and its timeout.
 */
package com.baijiayun.livecore.listener;

public interface OnSpeakApplyCountDownListener {
    void onTimeCountDown(int elapsedMs, int totalMs);

    void onTimeOut();
}
