/*
 * Public contract of the video player that VideoPlayerFactory hands out. A caller picks one
 * source: a local file or DownloadModel, an online id with its token, or a VideoItem that already
 * carries per-definition addresses. The caller binds a BJYPlayerView, then drives playback with
 * play, pause, seek and stop, and observes it through the listener methods. Positions taken and
 * returned here are whole seconds. The engine beneath works in milliseconds.
 */
package com.baijiayun.videoplayer;

import android.content.Context;

import com.baijiayun.constant.MediaPlayerDebugInfo;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listeners.OnBufferedUpdateListener;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.listeners.OnPlayerErrorListener;
import com.baijiayun.videoplayer.listeners.OnPlayerReportListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;
import com.baijiayun.videoplayer.listeners.OnTokenInvalidListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.subtitle.OnCubChangeListener;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

/**
 * The video player: a source (online by id or item, or local), a bound view, playback control and
 * listeners. Times are whole seconds.
 */
public interface IBJYVideoPlayer {
    void bindPlayerView(BJYPlayerView playerView);

    void setUserInfo(String userName, String identity);

    @Deprecated
    void setupLocalVideoWithFilePath(String path);

    void setupLocalVideoWithDownloadModel(DownloadModel model);

    /**
     * When the token is refused, the OnTokenInvalidListener set below receives the id and a
     * callback that takes a replacement token.
     */
    void setupOnlineVideoWithId(long id, String token);

    /**
     * Same as the two-argument form, with tokenExtra passed along with the token.
     */
    void setupOnlineVideoWithId(long id, String token, String tokenExtra);

    /**
     * The item's playInfo maps each definition type to its CDN addresses; url is the fallback when
     * playInfo is absent.
     */
    void setupOnlineVideoWithVideoItem(VideoItem videoItem);

    void play();

    /**
     * Starts playback at the given second rather than the current position.
     */
    void play(int seconds);

    void pause();

    boolean isPlaying();

    void stop();

    void seek(int seconds);

    void setPlayRate(float rate);

    /**
     * Returns whether the switch to the requested definition was accepted.
     */
    boolean changeDefinition(VideoDefinition definition);

    /**
     * An ordered list of definitions; the order expresses which to prefer.
     */
    void setPreferredDefinitions(Iterable<VideoDefinition> list);

    PlayerStatus getPlayerStatus();

    BJYVideoInfo getVideoInfo();

    boolean isPlayLocalVideo();

    MediaPlayerDebugInfo getMediaPlayerDebugInfo();

    void setAutoPlay(boolean autoPlay);

    void addCubChangeListener(OnCubChangeListener listener);

    void toggleSubtitleEngine(boolean isOpen);

    void changeSubtitlePath(String path);

    void supportBackgroundAudio(boolean enable);

    void supportAdvertisement(boolean enable);

    void supportLooping(boolean looping);

    void enableBreakPointMemory(Context context);

    void setOnTokenInvalidListener(OnTokenInvalidListener listener);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void addOnBufferUpdateListener(OnBufferedUpdateListener listener);

    void addOnBufferingListener(OnBufferingListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    void addOnPlayerErrorListener(OnPlayerErrorListener listener);

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    float getPlayRate();

    void release();

    void addReportListener(OnPlayerReportListener listener);

    /**
     * Plays the current source again.
     */
    void rePlay();
}
