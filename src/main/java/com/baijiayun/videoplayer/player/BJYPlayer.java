/*
 * Drives a single Android MediaPlayer and keeps its own mirror of its state in state. Every change
 * is reported to the status listener, and MediaPlayer callbacks become OnPlayerEventListener codes
 * and OnErrorEventListener errors. setDataSource resets when needed, sets the source and prepares
 * asynchronously. A start that arrives early is parked in pendingStart and replayed by onPrepared.
 * After stop, the next start prepares again. destroy releases and nulls the MediaPlayer, after
 * which most calls do nothing.
 */
package com.baijiayun.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;

/**
 * The engine on Android's MediaPlayer. A start asked for while the source is still preparing is
 * kept and done once it is prepared.
 */
public class BJYPlayer implements IPlayer {
    protected final Context context;
    private MediaPlayer mediaPlayer;
    private PlayerStatus state = PlayerStatus.STATE_IDLE;
    private OnPlayerStatusChangeListener statusListener;
    private OnPlayerEventListener eventListener;
    private OnErrorEventListener errorListener;
    /**
     * pendingStart is -1 when no start is waiting; otherwise it holds the millisecond offset to
     * start at. bufferPercentage is the last value MediaPlayer reported.
     */
    private int pendingStart = -1, bufferPercentage;
    private float speed = 1f;
    /**
     * preparing is true from prepareAsync until prepared, error or reset. speedChanged latches
     * once any speed other than 1 is asked for and is never cleared. Before that, PlaybackParams
     * is never touched; after it, a later 1f is applied too, restoring normal speed.
     */
    private boolean preparing, speedChanged;

    public BJYPlayer(Context context) {
        this.context = context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> {
            // The completion event also stops PlaybackTimer's ticking.
            setState(PlayerStatus.STATE_PLAYBACK_COMPLETED);
            event(OnPlayerEventListener.EVENT_CODE_PLAY_COMPLETE, null);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Clearing preparing here keeps a failed prepare from leaving the flag set.
            preparing = false;
            setState(PlayerStatus.STATE_ERROR);
            Bundle data = new Bundle();
            data.putString("string_data", "what=" + what + ", extra=" + extra);
            if (errorListener != null) errorListener.onErrorEvent(OnErrorEventListener.ERROR_EVENT_COMMON, data);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) event(OnPlayerEventListener.EVENT_CODE_BUFFERING_START, null);
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) event(OnPlayerEventListener.EVENT_CODE_BUFFERING_END, null);
            return false;
        });
        // The percentage is only cached; getBufferedPercentage reads it.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        mediaPlayer.setOnSeekCompleteListener(mp -> event(OnPlayerEventListener.EVENT_CODE_SEEK_COMPLETE, null));
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            Bundle data = new Bundle();
            data.putInt("int_arg1", width);
            data.putInt("int_arg2", height);
            data.putInt("int_arg3", 1);
            data.putInt("int_arg4", 1);
            event(OnPlayerEventListener.EVENT_CODE_VIDEO_SIZE_CHANGE, data);
        });
    }

    private void setState(PlayerStatus status) {
        state = status;
        // The listener runs synchronously on whichever thread caused the change.
        if (statusListener != null) statusListener.onStatusChange(status);
    }

    private void event(int code, Bundle data) {
        // An empty Bundle stands in for null, so event listeners can always read keys.
        if (eventListener != null) eventListener.onPlayerEvent(code, data == null ? new Bundle() : data);
    }

    private void onPrepared() {
        preparing = false;
        setState(PlayerStatus.STATE_PREPARED);
        event(OnPlayerEventListener.EVENT_CODE_PREPARED, null);
        // The state check skips the pending start if a listener called during the two steps above
        // moved the player out of PREPARED.
        if (pendingStart >= 0 && state == PlayerStatus.STATE_PREPARED) start(pendingStart);
    }

    private boolean isInPlaybackState() {
        // STOPPED and IDLE are excluded, so seeks, positions and durations are ignored or read as
        // 0 until the source is prepared again.
        return mediaPlayer != null && !preparing && (state == PlayerStatus.STATE_PREPARED || state == PlayerStatus.STATE_STARTED
                || state == PlayerStatus.STATE_PAUSED || state == PlayerStatus.STATE_PLAYBACK_COMPLETED);
    }

    private void prepare() {
        preparing = true;
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            preparing = false;
        }
    }

    @Override
    public void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusListener = listener;
    }

    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void setOnErrorEventListener(OnErrorEventListener listener) {
        errorListener = listener;
    }

    @Override
    public void setDataSource(VideoDataSourceHelper dataSource) {
        // Invalid input or a destroyed player is ignored silently, with no state change or error.
        if (mediaPlayer == null || dataSource == null || dataSource.getVideoUri() == null) return;
        // MediaPlayer accepts a source only when idle, so any earlier source is reset first.
        if (state != PlayerStatus.STATE_IDLE) reset();
        try {
            mediaPlayer.setDataSource(dataSource.getVideoUri());
            setState(PlayerStatus.STATE_INITIALIZED);
            prepare();
        } catch (Exception e) {
            setState(PlayerStatus.STATE_ERROR);
            Bundle data = new Bundle();
            // String.valueOf turns a missing exception message into the text "null".
            data.putString("string_data", String.valueOf(e.getMessage()));
            if (errorListener != null) errorListener.onErrorEvent(OnErrorEventListener.ERROR_EVENT_COMMON, data);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        try {
            if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
        } catch (Exception ignored) {
            // the surface went away meanwhile
        }
    }

    @Override
    public void start(int msec) {
        if (mediaPlayer == null) return;
        // From STOPPED, the start is parked and the source prepared again; onPrepared then calls
        // start with the saved offset.
        if (state == PlayerStatus.STATE_STOPPED) {
            pendingStart = msec;
            prepare();
            return;
        }
        if (!isInPlaybackState()) {
            // Only INITIALIZED, which is waiting for prepare, parks the request. Calls in IDLE,
            // ERROR or END are dropped.
            if (state == PlayerStatus.STATE_INITIALIZED) pendingStart = msec;
            return;
        }
        pendingStart = -1;
        boolean resume = state == PlayerStatus.STATE_PAUSED;
        // Only a positive offset seeks, so start(0) from PAUSED continues where playback paused
        // rather than from the beginning.
        if (msec > 0) mediaPlayer.seekTo(msec);
        mediaPlayer.start();
        // Speed is applied after each start, so a speed set while paused or preparing takes effect
        // now.
        applySpeed();
        setState(PlayerStatus.STATE_STARTED);
        // PAUSED gives RESUME and any other state gives START; PlaybackTimer starts ticking on
        // either.
        event(resume ? OnPlayerEventListener.EVENT_CODE_PLAYER_ON_RESUME : OnPlayerEventListener.EVENT_CODE_PLAYER_ON_START, null);
    }

    @Override
    public void pause() {
        // Cancels a parked start, so a prepare finishing later will not begin playing.
        pendingStart = -1;
        if (state == PlayerStatus.STATE_STARTED && mediaPlayer != null) {
            mediaPlayer.pause();
            setState(PlayerStatus.STATE_PAUSED);
            event(OnPlayerEventListener.EVENT_CODE_PLAYER_ON_PAUSE, null);
        } else if (state == PlayerStatus.STATE_PREPARED) {
            setState(PlayerStatus.STATE_PAUSED);
        }
    }

    @Override
    public void stop() {
        pendingStart = -1;
        // Outside the playback states, for example while preparing, stop only cancels the parked
        // start, and the source still ends up PREPARED.
        if (isInPlaybackState()) {
            mediaPlayer.stop();
            setState(PlayerStatus.STATE_STOPPED);
            event(OnPlayerEventListener.EVENT_CODE_PLAYER_ON_STOP, null);
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer == null) return;
        pendingStart = -1;
        preparing = false;
        mediaPlayer.reset();
        // The buffered share is zeroed, since it described the old source.
        bufferPercentage = 0;
        setState(PlayerStatus.STATE_IDLE);
        event(OnPlayerEventListener.EVENT_CODE_PLAYER_ON_RESET, null);
    }

    @Override
    public void destroy() {
        if (mediaPlayer == null) return;
        // After release the field is null, so start, reset, destroy and setDataSource return at
        // once and isInPlaybackState is false.
        mediaPlayer.release();
        mediaPlayer = null;
        setState(PlayerStatus.STATE_END);
        event(OnPlayerEventListener.EVENT_CODE_PLAYER_ON_DESTROY, null);
    }

    @Override
    public void seekTo(int msec) {
        if (!isInPlaybackState()) return;
        Bundle data = new Bundle();
        // The SEEK_TO event, carrying the target, goes out before the seek; SEEK_COMPLETE follows
        // from MediaPlayer's callback.
        data.putInt("int_data", msec);
        event(OnPlayerEventListener.EVENT_CODE_SEEK_TO, data);
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        // Once true, the OR keeps speedChanged true for good.
        speedChanged |= speed != 1f;
        // When not playing, the speed is only stored, and start applies it later.
        if (state == PlayerStatus.STATE_STARTED) applySpeed();
    }

    private void applySpeed() {
        // PlaybackParams needs API level 23; on older systems speed requests have no effect.
        if (Build.VERSION.SDK_INT < 23 || !speedChanged) return;
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (Exception ignored) {
            // the engine cannot change speed for this source
        }
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer != null && mediaPlayer.isLooping();
    }

    @Override
    public void setLooping(boolean looping) {
        if (mediaPlayer != null) mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isPlaying() {
        // Based on the mirrored state, so this stays true while buffering and turns false only on
        // pause, stop, completion, error, reset or destroy.
        return state == PlayerStatus.STATE_STARTED;
    }

    @Override
    public int getCurrentPosition() {
        // In milliseconds; reads 0 while preparing, stopped or idle.
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return bufferPercentage;
    }

    @Override
    public PlayerStatus getPlayerState() {
        return state;
    }

    @Override
    public Object getMediaPlayer() {
        // Returned untyped as IPlayer requires; here it is the MediaPlayer, or null after destroy.
        return mediaPlayer;
    }
}
