/*
 * Wraps a low-level IPlayer (IjkPlayer or BJYPlayer) behind the IBJYVideoPlayer API. Setup methods
 * fill a VideoDataSourceHelper from a file path, a download model, a given VideoItem or an item
 * fetched asynchronously by id and token, and loadDataSourceAndPlay then hands it to the player
 * and starts playback. Status, event and error callbacks, plus a PlaybackTimer tick, feed
 * PlayerStatistics and then fan out to the caller's listener lists, the player view, subtitles and
 * break-point memory. Positions are whole seconds here and milliseconds in IPlayer. Errors can
 * trigger a token reload, a CDN switch or a switch to BJYPlayer. bindPlayerView must come before
 * play, pause or stop, and release nulls the player and helpers.
 */
package com.baijiayun.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.baijiayun.constant.MediaPlayerDebugInfo;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.dataloader.PlaybackLoader;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.event.OnCounterListener;
import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnBufferedUpdateListener;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.listeners.OnPlayerErrorListener;
import com.baijiayun.videoplayer.listeners.OnPlayerReportListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;
import com.baijiayun.videoplayer.listeners.OnTokenInvalidListener;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.player.BJYPlayer;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlaybackTimer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.PlayerType;
import com.baijiayun.videoplayer.player.ijk.IjkPlayer;
import com.baijiayun.videoplayer.player.error.PlayerError;
import com.baijiayun.videoplayer.statistics.PlayerStatistics;
import com.baijiayun.videoplayer.subtitle.OnCubChangeListener;
import com.baijiayun.videoplayer.subtitle.SubtitleEngine;
import com.baijiayun.videoplayer.util.Utils;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class BJYVideoPlayerImpl implements IBJYVideoPlayer {

    /**
     * The active engine; it is replaced by switchPlayerType and set to null by release, after
     * which most methods here would fail.
     */
    private IPlayer player;
    /**
     * Offset in seconds that play() starts from when break-point memory is off; it is updated by
     * play, seek, definition changes and error recovery.
     */
    private int startOffset = 0;
    /**
     * Target second of a seek in progress, or -1 for none; while set, the timer tick holds back
     * time updates that are still before it.
     */
    private int seekTarget = -1;
    private BJYPlayerView playerView;
    /**
     * backgroundAudio defaults to true, which makes the lifecycle pause and resume hooks do
     * nothing.
     */
    private boolean backgroundAudio = true, pausedByLifecycle = false, looping = false;
    private String token, tokenExtra;

    private float playRate = 1f;
    private OnTokenInvalidListener tokenInvalidListener;
    private CopyOnWriteArrayList<OnPlayerErrorListener> playerErrorListeners;
    private CopyOnWriteArrayList<OnPlayerStatusChangeListener> statusChangeListeners;
    private CopyOnWriteArrayList<OnPlayingTimeChangeListener> playingTimeListeners;
    private CopyOnWriteArrayList<OnBufferedUpdateListener> bufferUpdateListeners;
    private CopyOnWriteArrayList<OnBufferingListener> bufferingListeners;
    private CopyOnWriteArrayList<OnSeekCompleteListener> seekCompleteListeners;
    private PlaybackTimer playbackTimer;

    /**
     * Set after a reset or engine switch so that looping and speed are applied again on the next
     * STATE_STARTED.
     */
    private boolean pendingSettings;
    /**
     * Position in seconds from the last valid timer tick; a CDN switch restarts from here.
     */
    private int lastPosition;
    private PlaybackLoader dataLoader;
    private Disposable loadSubscription;
    private VideoDataSourceHelper dataSourceHelper;
    private PlayerStatistics statistics;
    private BreakPointMemory breakPointMemory;

    private Context context;

    private SubtitleEngine subtitleEngine;
    private OnCubChangeListener cubChangeListener;
    /**
     * Main-thread handler that holds the delayed reload and engine switch posted by the error
     * handler.
     */
    private Handler handler;
    private boolean autoPlay = true;

    /**
     * Uses a null context with IjkPlayer, the engine that initPlayer builds without one.
     */
    BJYVideoPlayerImpl() {
        this(null, PlayerType.IJKPlayer);
    }

    /**
     * The listener lambdas are field initializers, so they are assigned before this body runs and
     * bindListeners hands non-null listeners to the player.
     */
    BJYVideoPlayerImpl(Context context, PlayerType playerType) {
        playerErrorListeners = new CopyOnWriteArrayList<>();
        statusChangeListeners = new CopyOnWriteArrayList<>();
        playingTimeListeners = new CopyOnWriteArrayList<>();
        bufferUpdateListeners = new CopyOnWriteArrayList<>();
        bufferingListeners = new CopyOnWriteArrayList<>();
        seekCompleteListeners = new CopyOnWriteArrayList<>();
        dataLoader = new PlaybackLoader();
        dataSourceHelper = new VideoDataSourceHelper();
        playbackTimer = new PlaybackTimer(1000);
        initPlayer(context, playerType);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds the engine for the type and binds the listeners; the same PlayerStatistics object is
     * kept across engine switches and only rebound to the new player.
     */
    private void initPlayer(Context context, PlayerType playerType) {
        this.context = context;
        if (playerType == PlayerType.IJKPlayer) {
            player = new IjkPlayer();
        } else {
            player = new BJYPlayer(context);
        }
        bindListeners();
        if (statistics == null) statistics = new PlayerStatistics();
        statistics.bindPlayer(player);
    }

    private void bindListeners() {
        playbackTimer.setOnCounterListener(counterListener);
        if (player != null) {
            player.setOnPlayerStatusChangeListener(statusListener);
            player.setOnPlayerEventListener(playerEventListener);
            player.setOnErrorEventListener(errorListener);
        }
    }

    /**
     * Detaches every callback so a player being destroyed cannot call back into this object.
     */
    private void unbindListeners() {
        playbackTimer.setOnCounterListener(null);
        if (player != null) {
            player.setOnPlayerStatusChangeListener(null);
            player.setOnPlayerEventListener(null);
            player.setOnErrorEventListener(null);
        }
    }

    /**
     * Runs on each timer tick: it reports playing time (except while a seek target is ahead),
     * buffer percentage, and the position to break-point memory. Example: after seeking to 30, a
     * tick at 12 is suppressed, a tick at 30 is reported with the target kept, and a tick at 31 is
     * reported and clears it.
     */
    private OnCounterListener counterListener = () -> {
        int duration = getDuration(), position = getCurrentPosition(), bufferPercent = getBufferPercentage();
        // Ticks before a duration is known or with a negative position report nothing, and
        // lastPosition keeps its older value.
        if (duration <= 0 || position < 0) return;
        lastPosition = position;
        if (position >= seekTarget) {
            // The target is kept when the position only equals it, unless that is also the end of
            // the media, where no later tick could clear it.
            if (position > seekTarget || position == duration) seekTarget = -1;
            for (OnPlayingTimeChangeListener listener : playingTimeListeners)
                listener.onPlayingTimeChange(position, duration);
        }

        for (OnBufferedUpdateListener listener : bufferUpdateListeners)
            listener.onBufferedPercentageChange(bufferPercent);

        // The position is only recorded for a video with a positive id while the player is
        // started.
        if (breakPointMemory != null && getVideoInfo() != null
                && getVideoInfo().getVideoId() > 0
                && getPlayerStatus() == PlayerStatus.STATE_STARTED) {
            breakPointMemory.updatePosition(getVideoInfo().getVideoId(), position, duration);
        }
        if (position % 5 == 0) {
            BJFileLog.d(BJYVideoPlayerImpl.class, "onCounterUpdated " + position + ", buffer=" + bufferPercent);
        }
    };

    private OnPlayerStatusChangeListener statusListener = status -> {
        statistics.onStatusChange(status);
        // A reset or a player switch sets pendingSettings, and the stored looping and speed are
        // applied again on the first STATE_STARTED after it. The flag is cleared first so this
        // runs only once per reset or switch.
        if (pendingSettings && status == PlayerStatus.STATE_STARTED) {
            pendingSettings = false;
            applyPlaybackSettings();
        }
        for (OnPlayerStatusChangeListener listener : statusChangeListeners) listener.onStatusChange(status);
    };

    /**
     * Handles engine errors after passing them to the timer and statistics; the code is either
     * recovered from or turned into a PlayerError for each listener.
     */
    private OnErrorEventListener errorListener = (errorCode, data) -> {
        BJLog.e("BJYVideoPlayerImpl", "onError : code = " + errorCode + ", Message = " + (data == null ? "no message" : data.toString()));
        BJFileLog.e(BJYVideoPlayerImpl.class, "onErrorEvent : code = " + errorCode + ", Message = " + (data == null ? "no message" : data.toString()));
        playbackTimer.onPlayerEvent(errorCode, data);
        statistics.onPlayerEvent(errorCode, data);
        switch (errorCode) {
            case -88019:
                // An HTTP status of 403 in the first integer argument starts a reload of the item
                // with the stored tokens, resuming from the current second.
                int httpStatus = data != null ? data.getInt("int_arg1", 0) : 0;
                if (httpStatus == 403) {
                    BJYVideoInfo videoInfo = dataSourceHelper.getRuntimeVideoInfo();
                    long videoId = videoInfo.getVideoId();
                    PlayerStatus playerStatus = getPlayerStatus();
                    startOffset = getCurrentPosition();
                    loadVideoItem(videoId, token, tokenExtra);
                    if (playerStatus == PlayerStatus.STATE_STARTED)  // 之前是播放状态则继续播放
                        play();
                }
                break;

            case -88011:
                // Drops any reload or engine switch still queued from an earlier error, so only
                // one is pending at a time.
                handler.removeCallbacksAndMessages(null);
                // 尝试切换CDN
                if (dataSourceHelper.switchCDN()) {
                    BJLog.e("BJYVideoPlayerImpl", "switchCDN=" + dataSourceHelper.getVideoUri());
                    // lastPosition is used rather than the current position, because resetPlayer
                    // below discards the player's position.
                    startOffset = lastPosition;
                    resetPlayer();
                    statistics.onCdnSwitched(dataSourceHelper.getVideoUri(), dataSourceHelper.getVideoCDN());
                    handler.postDelayed(this::reloadAfterSwitch, 1000L);
                } else {
                    // With no further CDN, an error string containing -10000 on IjkPlayer leads to
                    // the engine switch; every other case goes to the error listeners.
                    String error = "no message";
                    if (data != null) error = data.getString("string_data");
                    if (error != null && error.contains("-10000") && (player instanceof IjkPlayer)) {
                        // 热切播放器,使用BJYPlayer
                        handler.postDelayed(this::hotSwitchToBjyPlayer, 1000L);
                    } else {
                        showError(errorCode, error);
                        BJLog.e("BJYVideoPlayerImpl", "showError " + errorCode + ", msg=" + error);
                    }
                }
                break;

            default:
                showError(errorCode, data == null ? "no message" : data.toString());
                break;
        }
        // The event data is cleared after handling, so anything needed from it must be read inside
        // this handler.
        if (data != null) data.clear();
    };

    /**
     * Handles engine events after passing them to the timer and statistics, updating the view,
     * seek state and listeners by event code.
     */
    private OnPlayerEventListener playerEventListener = (eventCode, data) -> {
        playbackTimer.onPlayerEvent(eventCode, data);
        statistics.onPlayerEvent(eventCode, data);
        switch (eventCode) {
            case -99018:
                if (playerView != null) {
                    // On the event logged as prepared, the render surface is bound and the
                    // watermark shown; with autoPlay off, playback is paused right away.
                    playerView.bindRender();
                    playerView.showWaterMark(dataSourceHelper.getWatermark());
                }
                BJFileLog.d(BJYVideoPlayerImpl.class, "onPrepared autoPlay=" + autoPlay);
                if (!autoPlay) pause();
                break;

            case -99017:
                if (data == null) break;
                // The four integer arguments are width, height and the two parts of the sample
                // aspect ratio, passed to the view for layout.
                int videoWidth = data.getInt("int_arg1"),
                        videoHeight = data.getInt("int_arg2"),
                        videoSarNum = data.getInt("int_arg3"),
                        videoSarDen = data.getInt("int_arg4");
                if (playerView != null) playerView.onVideoSizeChange(videoWidth, videoHeight, videoSarNum, videoSarDen);
                break;

            case -99016:
                for (OnPlayingTimeChangeListener listener : playingTimeListeners)
                    listener.onPlayingTimeChange(player.getDuration() / 1000, player.getDuration() / 1000);
                seekTarget = -1;
                BJFileLog.d(BJYVideoPlayerImpl.class, "play complete");
                break;

            case -99010:
                for (OnBufferingListener listener : bufferingListeners) listener.onBufferingStart();
                BJFileLog.d(BJYVideoPlayerImpl.class, "buffer start");
                break;

            case -99011:
                for (OnBufferingListener listener : bufferingListeners) listener.onBufferingEnd();
                BJFileLog.d(BJYVideoPlayerImpl.class, "buffer end");
                break;

            case -99014:
                for (OnSeekCompleteListener listener : seekCompleteListeners) listener.onSeekComplete();
                // Seek completion saves the break point and clears the target, so time updates
                // flow again on the next tick.
                saveBreakPoint();
                seekTarget = -1; // seek complete
                BJLog.d("seek complete " + getCurrentPosition());
                int pos = getCurrentPosition();
                BJFileLog.d(BJYVideoPlayerImpl.class, "seek complete " + pos);
                break;

            case -99013:
                // Records the seek target in seconds from the millisecond argument; for example
                // 45000 becomes 45. This case reads data without a null check.
                seekTarget = data.getInt("int_data") / 1000;
                int seek = seekTarget;
                BJFileLog.d(BJYVideoPlayerImpl.class, "seekTo " + seek);
                break;

            default:
                break;
        }
        if (data != null) data.clear();
    };

    private void reloadAfterSwitch() {
        loadDataSourceAndPlay();
    }

    /**
     * Runs after the one-second delay: it replaces the engine with BJYPlayer and plays the same
     * data source again.
     */
    private void hotSwitchToBjyPlayer() {
        BJLog.e("BJYVideoPlayerImpl", "-10000 hotSwitch");
        // switch to BJYPlayer
        switchPlayerType(PlayerType.BJYPlayer);
        loadDataSourceAndPlay();
    }

    /**
     * Plays the current data source and then, if the item lists subtitles, loads the first one
     * marked default. The subtitle engine is created only once, with the listener stored at that
     * moment.
     */
    private void loadDataSourceAndPlay() {
        BJLog.d("loadDataSourceAndTryToPlay");
        player.setDataSource(dataSourceHelper);
        play();
        if (dataSourceHelper.getVideoItem() == null)
            return;
        List<SubtitleItem> subtitles = dataSourceHelper.getVideoItem().subtitleItems;
        if (!Utils.isEmptyList(subtitles)) {
            if (subtitleEngine == null) {
                subtitleEngine = new SubtitleEngine(this);
                subtitleEngine.addCubChangeListener(cubChangeListener);
            }

            for (SubtitleItem item : subtitles)
                if (item.isDefault) {
                    subtitleEngine.loadSubtitle(item.url);
                    break;
                }
        }

    }

    /**
     * Each listener gets its own new PlayerError with the same code and message.
     */
    private void showError(int errorCode, String message) {
        for (OnPlayerErrorListener errorListener : playerErrorListeners)
            errorListener.onError(new PlayerError(errorCode, message));
    }


    /**
     * Must be called before play, pause or stop, since those set the screen flag through this
     * view. It also gives the view the current engine and starts the file log.
     */
    @Override
    public void bindPlayerView(BJYPlayerView playerView) {
        this.playerView = playerView;
        this.playerView.setVideoPlayer(player);
        statistics.setContext(playerView.getContext());
        BJLog.d("bindPlayerView");
        BJFileLog.start(playerView.getContext());
        BJFileLog.d(BJYVideoPlayerImpl.class, "-----------------------------------------------bindPlayerView-----------------------------------------------");
    }

    @Override
    public void setUserInfo(String userName, String identity) {
        statistics.setUserInfo(userName, identity);
        BJLog.d("setUserInfo");
        BJFileLog.d(BJYVideoPlayerImpl.class, "setUserInfo userName=" + userName + ", userIdentity=" + identity);
    }

    @Override
    @Deprecated
    public void setupLocalVideoWithFilePath(String path) {
        BJLog.d("setupLocalVideoWithFilePath");
        BJFileLog.d(BJYVideoPlayerImpl.class, "setupLocalVideoWithFilePath " + path);
        // An empty path or one starting with "http" is reported as -6, and a path with no file
        // behind it as -7; neither touches the player.
        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
            if (new File(path).exists()) {
                resetPlayer();
                dataSourceHelper.makeLocalVideoItem(path);
                loadDataSourceAndPlay();
            } else showError(-7, "file not exist:" + path);
        } else showError(-6, "invalid path:" + path);
    }

    /**
     * Plays a downloaded file and marks statistics as offline, with an empty CDN and the model's
     * total length as size.
     */
    @Override
    public void setupLocalVideoWithDownloadModel(DownloadModel model) {
        BJLog.d("setupLocalVideoWithDownloadModel");
        BJFileLog.d(BJYVideoPlayerImpl.class, "setupLocalVideoWithDownloadModel " + model.toString());
        resetPlayer();
        dataSourceHelper.makeLocalVideoItem(model);
        statistics.setVideoSource(dataSourceHelper.getVideoUri(), dataSourceHelper.makeVideoItem(model), model.definition, "", model.totalLength);
        statistics.isOnlineVideo = false;
        loadDataSourceAndPlay();
    }

    @Override
    public void setupOnlineVideoWithId(long id, String token) {
        BJLog.d("setupOnlineVideoWithId");
        BJFileLog.d(BJYVideoPlayerImpl.class, "play offset : " + startOffset);
        setupOnlineVideoWithId(id, token, "");
    }

    /**
     * Resets, records the id and stores both tokens so later 403 recovery and rePlay can reload;
     * playback starts once the asynchronous load succeeds.
     */
    @Override
    public void setupOnlineVideoWithId(long id, String token, @Deprecated String tokenExtra) {
        BJFileLog.d(BJYVideoPlayerImpl.class, "setupOnlineVideoWithId videoId=" + id);
        resetPlayer();
        dataSourceHelper.setRuntimeVideoId(id);
        this.token = token;
        this.tokenExtra = tokenExtra;
        loadVideoItem(id, token, tokenExtra);
    }

    @Override
    public void setupOnlineVideoWithVideoItem(VideoItem videoItem) {
        resetPlayer();
        dataSourceHelper.setVideoItem(videoItem);
        dataSourceHelper.makeOnlineVideoItem();
        statistics.setVideoSource(dataSourceHelper.getVideoUri(), videoItem, dataSourceHelper.getSelectedDefinition(),
                dataSourceHelper.getVideoCDN(), dataSourceHelper.getPlayItem() == null ? 0L : dataSourceHelper.getPlayItem().size);
        loadDataSourceAndPlay();
        String url = dataSourceHelper.getVideoUri();
        BJFileLog.d(BJYVideoPlayerImpl.class, "setupOnlineVideoWithVideoItem videoItem: url=" + url);
    }

    @Override
    public void play() {
        if (breakPointMemory != null && getVideoInfo() != null)
            play(breakPointMemory.getPosition(getVideoInfo().getVideoId()));
        else
            play(startOffset);
    }

    /**
     * Takes whole seconds; without a loaded item it reports -8 and returns. The current position
     * is saved before startOffset is overwritten.
     */
    @Override
    public void play(int seconds) {
        BJLog.d("play offset : " + seconds);
        BJFileLog.d(BJYVideoPlayerImpl.class, "play offset : " + seconds);
        if (dataSourceHelper.getVideoItem() == null) {
            BJLog.e("videoItem == null. 视频未初始化");
            BJFileLog.d(BJYVideoPlayerImpl.class, "videoItem == null. 视频未初始化");
            showError(-8, "视频未初始化");
            return;
        }
        saveBreakPoint();
        startOffset = seconds;
        switch (getPlayerStatus()) {
            // A prepared player is started at the offset and, for a positive offset, also seeked
            // there; a started player only seeks; any other state starts at the offset.
            case STATE_PREPARED:
                BJLog.d("STATE_PREPARED start : " + seconds);
                player.start(seconds * 1000);
                if (seconds > 0) seek(seconds);
                break;
            case STATE_STARTED:
                BJLog.d("STATE_STARTED start : " + seconds);
                seek(seconds);
                break;
            default:
                BJLog.d("default start : " + seconds);
                player.start(seconds * 1000);
                break;
        }
        setScreenOn(true);
    }

    @Override
    public void pause() {
        BJLog.d("pause");
        BJFileLog.d(BJYVideoPlayerImpl.class, "pause");
        player.pause();
        saveBreakPoint();
        setScreenOn(false);
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void stop() {
        BJLog.d("stop");
        BJFileLog.d(BJYVideoPlayerImpl.class, "stop");
        player.stop();
        setScreenOn(false);
    }

    /**
     * Before a source is ready the offset is stored and passed to start, since there is nothing to
     * seek yet; statistics count only real seeks.
     */
    @Override
    public void seek(int seconds) {
        if (getPlayerStatus() == PlayerStatus.STATE_IDLE ||  // video uri 未设置
                getPlayerStatus() == PlayerStatus.STATE_INITIALIZED) {
            startOffset = seconds;
            player.start(startOffset * 1000);
            return;
        }
        statistics.onSeekStart();
        player.seekTo(seconds * 1000);
    }

    /**
     * Rates outside 0.5 to 2 are ignored without a change. The tick interval scales with speed:
     * 1000 at 1x, 500 at 2x, 2000 at 0.5x, and (int)(1000/1.5) = 666 at 1.5x.
     */
    @Override
    public void setPlayRate(float rate) {
        BJLog.d("setPlayRate : " + rate);
        BJFileLog.d(BJYVideoPlayerImpl.class, "setPlayRate : " + rate);
        if (rate < 0.5f || rate > 2) return;
        player.setSpeed(rate);
        playRate = rate;
        playbackTimer.setInterval((int) (1000 / rate));
    }

    /**
     * Returns false for the already selected definition, or for an online video that lacks it; a
     * local video accepts any definition. Otherwise the player restarts from the current second
     * with the new source.
     */
    @Override
    public boolean changeDefinition(VideoDefinition definition) {
        BJLog.d("changeDefinition : " + definition);
        BJFileLog.d(BJYVideoPlayerImpl.class, "changeDefinition : " + definition);
        if (definition == dataSourceHelper.getSelectedDefinition()) return false;
        if (!dataSourceHelper.hasDefinition(definition) && dataSourceHelper.isOnlineVideo()) return false;
        dataSourceHelper.changeSelectedDefinition(definition);
        statistics.onDefinitionChanged(definition.getType(), dataSourceHelper.getPlayItem() == null ? 0L : dataSourceHelper.getPlayItem().size);
        startOffset = getCurrentPosition();
        resetPlayer();
        player.setDataSource(dataSourceHelper);
        play();
        return true;
    }

    @Override
    public void setPreferredDefinitions(Iterable<VideoDefinition> list) {
        dataSourceHelper.setPreferredDefinitions(list);
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        return player.getPlayerState();
    }

    @Nullable
    @Override
    public BJYVideoInfo getVideoInfo() {
        return dataSourceHelper.getRuntimeVideoInfo();
    }

    @Override
    public boolean isPlayLocalVideo() {
        return !dataSourceHelper.isOnlineVideo();
    }

    @Override
    public MediaPlayerDebugInfo getMediaPlayerDebugInfo() {
        return new MediaPlayerDebugInfo(player.getMediaPlayer());
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Stored for the subtitle engine created on the first subtitle load; it reaches an engine only
     * if set before that engine exists.
     */
    @Override
    public void addCubChangeListener(OnCubChangeListener listener) {
        this.cubChangeListener = listener;
    }

    @Override
    public void toggleSubtitleEngine(boolean isOpen) {
        subtitleEngine.setEnabled(isOpen);
    }

    @Override
    public void changeSubtitlePath(String path) {
        List<SubtitleItem> subtitles = dataSourceHelper.getVideoItem().subtitleItems;
        if (!Utils.isEmptyList(subtitles)) {
            for (SubtitleItem item : subtitles) item.isDefault = item.url.equals(path);
        }
        subtitleEngine.loadSubtitle(path);
    }

    @Override
    public void supportBackgroundAudio(boolean enable) {
        backgroundAudio = enable;
    }

    @Override
    public void supportAdvertisement(boolean enable) {

    }

    /**
     * The player is touched only when its setting differs; the stored value is applied again after
     * each reset or engine switch.
     */
    @Override
    public void supportLooping(boolean looping) {
        BJLog.d("set support looping : " + looping);
        BJFileLog.d(BJYVideoPlayerImpl.class, "set support looping : " + looping);
        if (looping != player.isLooping()) player.setLooping(looping);
        this.looping = looping;
    }

    /**
     * Only the first call creates the memory; later calls ignore their context.
     */
    @Override
    public void enableBreakPointMemory(Context context) {
        BJLog.d("enable break point memory");
        BJFileLog.d(BJYVideoPlayerImpl.class, "enable break point memory");
        if (breakPointMemory == null)
            breakPointMemory = new BreakPointMemory(context);
    }

    @Override
    public void setOnTokenInvalidListener(OnTokenInvalidListener listener) {
        tokenInvalidListener = listener;
    }

    @Override
    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusChangeListeners.add(listener);
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        playingTimeListeners.add(listener);
    }

    @Override
    public void addOnBufferUpdateListener(OnBufferedUpdateListener listener) {
        bufferUpdateListeners.add(listener);
    }

    @Override
    public void addOnBufferingListener(OnBufferingListener listener) {
        bufferingListeners.add(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListeners.add(listener);
    }

    @Override
    public void addOnPlayerErrorListener(OnPlayerErrorListener listener) {
        playerErrorListeners.add(listener);
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() / 1000 : 0;
    }

    @Override
    public int getDuration() {
        return player != null ? player.getDuration() / 1000 : 0;
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? player.getBufferedPercentage() : 0;
    }

    @Override
    public float getPlayRate() {
        return playRate;
    }

    /**
     * seekTarget is cleared even without a player, but pendingSettings is set only when a reset
     * really happened.
     */
    private void resetPlayer() {
        seekTarget = -1;
        if (player == null) return;
        player.reset();
        pendingSettings = true;
    }

    private void applyPlaybackSettings() {
        player.setLooping(looping);
        player.setSpeed(playRate);
    }

    /**
     * Records whether playback was running, so onResume only restarts what this pause stopped;
     * nothing is paused while background audio is on.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        pausedByLifecycle = getPlayerStatus() == PlayerStatus.STATE_STARTED;
        if (getPlayerStatus() == PlayerStatus.STATE_STARTED && !backgroundAudio) {
            pause();
            BJFileLog.d(BJYVideoPlayerImpl.class, "onPause");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        if (getPlayerStatus() == PlayerStatus.STATE_PAUSED && !backgroundAudio && pausedByLifecycle)  {
            play();
            BJFileLog.d(BJYVideoPlayerImpl.class, "onResume");
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        BJFileLog.d(BJYVideoPlayerImpl.class, "onDestroy");
        release();
    }

    /**
     * Fetches the item on the io scheduler and handles the result on the main thread; backupToken
     * is the tokenExtra given at setup.
     */
    private void loadVideoItem(long id, String token, String backupToken) {
        BJLog.d("load video item");
        BJFileLog.d(BJYVideoPlayerImpl.class, "loadVideoItem videoId" + id);
        // An earlier load still running is disposed first, so only the latest item is played. The
        // subscription is kept so that release can dispose it. Success and failure go to the two
        // handlers below.
        LPRxUtils.dispose(loadSubscription);
        loadSubscription = dataLoader.fetchVideoInfo(id, token, backupToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<VideoItem>) this::onVideoItemLoaded,
                        (Consumer<Throwable>) throwable -> onLoadVideoItemFailed(id, backupToken, throwable));
    }

    /**
     * Builds the online source from the fetched item, reports it to statistics and plays it, which
     * also applies subtitles.
     */
    private void onVideoItemLoaded(VideoItem videoItem) throws Exception {
        dataSourceHelper.setVideoItem(videoItem);
        dataSourceHelper.makeOnlineVideoItem();
        BJLog.d("load video success " + dataSourceHelper.getVideoUri());
        BJFileLog.d(BJYVideoPlayerImpl.class, "load video success " + dataSourceHelper.getVideoUri());
        statistics.setVideoSource(dataSourceHelper.getVideoUri(), videoItem, dataSourceHelper.getSelectedDefinition(),
                dataSourceHelper.getVideoCDN(), dataSourceHelper.getPlayItem() == null ? 0L : dataSourceHelper.getPlayItem().size);
        loadDataSourceAndPlay();
    }

    private void onLoadVideoItemFailed(long id, String backupToken, Throwable throwable) throws Exception {
        BJLog.d("load video item fail: " + throwable.getMessage());
        BJFileLog.e(BJYVideoPlayerImpl.class, "load video item fail: " + throwable.getMessage());
        LPError error = PBUtils.convertException(throwable);
        // Codes 5101 to 5103 go to the token listener if one is set, and its new token retries the
        // load; all other codes, or no listener, reach the error listeners.
        if (error.getCode() >= 5101 && error.getCode() <= 5103) { // token 错误
            if (tokenInvalidListener == null)
                showError(error.getCode(), error.getMessage());
            else {
                tokenInvalidListener.onTokenInvalid(dataSourceHelper.getRuntimeVideoInfo().getVideoId(), newToken -> retryLoadVideoItem(id, backupToken, newToken));
            }
        } else {
            showError(error.getCode(), error.getMessage());
        }
    }

    /**
     * Keeps the id and backup token and swaps in only the new main token.
     */
    private void retryLoadVideoItem(long id, String backupToken, String newToken) {
        loadVideoItem(id, newToken, backupToken);
    }

    /**
     * Clears only the caller-facing listeners; the subtitle listener is cleared separately in
     * release.
     */
    private void clearListeners() {
        tokenInvalidListener = null;
        playerErrorListeners.clear();
        playingTimeListeners.clear();
        bufferUpdateListeners.clear();
        bufferingListeners.clear();
        seekCompleteListeners.clear();
        statusChangeListeners.clear();
    }

    /**
     * Unbinds callbacks first so nothing calls back during teardown, then releases and nulls each
     * helper, the player and the subtitle engine. The object cannot be used again afterwards.
     */
    @Override
    public void release() {
        unbindListeners();
        clearListeners();
        if (dataLoader != null) {
            dataLoader.cancel();
            dataLoader = null;
        }
        if (statistics != null) {
            statistics.release();
            statistics = null;
        }
        if (breakPointMemory != null) {
            breakPointMemory.release();
            breakPointMemory = null;
        }
        if (dataSourceHelper != null) {
            dataSourceHelper.release();
            dataSourceHelper = null;
        }
        if (player != null) {
            player.stop();
            player.destroy();
            player = null;
        }
        if (subtitleEngine != null) {
            subtitleEngine.destroy();
            subtitleEngine = null;
        }
        cubChangeListener = null;
        LPRxUtils.dispose(loadSubscription);
        playerView = null;
        BJFileLog.stop();
        // Removes any reload or engine switch still posted, so none runs on the released object.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void addReportListener(OnPlayerReportListener listener) {
        statistics.addReportListener(listener);
    }

    @Override
    public void rePlay() {
        // An online video is set up again from its item when one is loaded, otherwise reloaded by
        // id when a token is known; that reload plays once the item arrives. A local video is just
        // played.
        if (!isPlayLocalVideo()) {
            if (dataSourceHelper.getVideoItem() != null) {
                setupOnlineVideoWithVideoItem(dataSourceHelper.getVideoItem());
            } else if (!TextUtils.isEmpty(token)) {
                setupOnlineVideoWithId(dataSourceHelper.getRuntimeVideoInfo().getVideoId(), token);
                return;
            }
        }
        play();
    }

    /**
     * 保存当前播放位置
     */
    private void saveBreakPoint() {
        // Saves only for a video with a positive id while playing; in any other state the call
        // does nothing.
        if (breakPointMemory != null && getVideoInfo() != null
                && getVideoInfo().getVideoId() > 0
                && getPlayerStatus() == PlayerStatus.STATE_STARTED) {
            breakPointMemory.savePosition(getVideoInfo().getVideoId(), getCurrentPosition(), getDuration());
        }
    }

    /**
     * Keeps the screen awake while playing, but only when the view's context is an Activity; any
     * other context is left alone.
     */
    private void setScreenOn(boolean on) {
        if (playerView == null) throw new IllegalStateException("playerView is null, call bindPlayerView first!");
        if (playerView.getContext() instanceof Activity) {
            Activity activity = (Activity) playerView.getContext();
            if (on) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Destroys the current engine and builds the new one with the stored context, or the view's if
     * none; a bound view is required. The view then gets the new player and its render type is
     * reset.
     */
    private void switchPlayerType(PlayerType playerType) {
        // Listeners are unbound before destroy, and initPlayer binds them again to the new player
        // along with the existing statistics object.
        unbindListeners();
        if (player != null) {
            player.stop();
            player.destroy();
            player = null;
        }
        initPlayer(context != null ? context : playerView.getContext(), playerType);
        pendingSettings = true;
        playerView.setVideoPlayer(player);
        playerView.setRenderType(0, true);
    }
}
