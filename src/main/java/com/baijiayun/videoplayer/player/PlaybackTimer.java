/*
 * Drives a periodic callback from the engine's events, which a caller feeds into onPlayerEvent.
 * start posts a runnable on a main-looper Handler. Each tick calls the listener and posts itself
 * again after interval. stop removes it. running records whether the loop is live, so seeks and
 * interval changes know whether to restart it.
 */
package com.baijiayun.videoplayer.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.videoplayer.event.OnCounterListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;

/**
 * Ticks on the main thread every interval milliseconds while the engine plays, following its
 * events: start, resume and seek complete run it; pause, stop, reset, destroy, completion and
 * errors stop it.
 */
public class PlaybackTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval;
    private boolean running;
    private OnCounterListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onCounter();
            // The next tick is posted after the callback returns, so the spacing is interval plus
            // the callback's own run time.
            handler.postDelayed(this, interval);
        }
    };

    public PlaybackTimer(int interval) {
        this.interval = interval;
    }

    public void setOnCounterListener(OnCounterListener listener) {
        this.listener = listener;
        // A null listener also ends the loop, so no empty ticks keep running.
        if (listener == null) stop();
    }

    public void setInterval(int interval) {
        this.interval = interval;
        // A live loop restarts at once, with an immediate tick, so the new interval applies
        // without waiting for the old one.
        if (running) start();
    }

    public void onPlayerEvent(int eventCode, Bundle data) {
        switch (eventCode) {
            case OnPlayerEventListener.EVENT_CODE_PLAYER_ON_START:
            case OnPlayerEventListener.EVENT_CODE_PLAYER_ON_RESUME:
            case OnPlayerEventListener.EVENT_CODE_SEEK_COMPLETE:
                // A completed seek restarts only a running loop, giving an immediate tick at the
                // new position; seeking while paused starts nothing.
                if (eventCode != OnPlayerEventListener.EVENT_CODE_SEEK_COMPLETE || running) start();
                break;
            case OnPlayerEventListener.EVENT_CODE_PLAYER_ON_PAUSE:
            case OnPlayerEventListener.EVENT_CODE_PLAYER_ON_STOP:
            case OnPlayerEventListener.EVENT_CODE_PLAYER_ON_RESET:
            case OnPlayerEventListener.EVENT_CODE_PLAYER_ON_DESTROY:
            case OnPlayerEventListener.EVENT_CODE_PLAY_COMPLETE:
                stop();
                break;
            default:
                // Codes from -88999 to -88000 count as errors; ERROR_EVENT_COMMON (-88011) and
                // ERROR_EVENT_HTTP (-88019) fall inside, while the -99xxx player events do not.
                if (eventCode <= -88000 && eventCode > -89000) stop();
                break;
        }
    }

    private void start() {
        // Removing the tick first means repeated starts never leave two chains ticking in
        // parallel.
        handler.removeCallbacks(tick);
        running = true;
        handler.post(tick);
    }

    private void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
