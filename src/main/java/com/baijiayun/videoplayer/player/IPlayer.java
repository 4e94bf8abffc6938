/*
 * Engine contract that BJYPlayer fulfils. There is one listener slot each for status, events and
 * errors, and a setter replaces the previous listener. start(msec) both starts and resumes; a
 * positive msec seeks first. getMediaPlayer exposes the underlying object untyped.
 */
package com.baijiayun.videoplayer.player;

import android.view.SurfaceHolder;

import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;

/**
 * A decoding engine. Times are milliseconds.
 */
public interface IPlayer {
    void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void setOnPlayerEventListener(OnPlayerEventListener listener);

    void setOnErrorEventListener(OnErrorEventListener listener);

    void setDataSource(VideoDataSourceHelper dataSource);

    void setDisplay(SurfaceHolder holder);

    void start(int msec);

    void pause();

    void stop();

    void reset();

    void destroy();

    void seekTo(int msec);

    void setSpeed(float speed);

    boolean isLooping();

    void setLooping(boolean looping);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getBufferedPercentage();

    PlayerStatus getPlayerState();

    Object getMediaPlayer();
}
