/*
 * Runs one playback session: it loads a recorded class either online (room info and emoji fetched
 * together, then the signal file downloaded and analysed) or offline (a local signal file plus a
 * video path or download model), and reports numbered launch steps to the listener given to
 * enterRoom. The pipelines built in the constructors are cold, so nothing loads until enterRoom
 * subscribes, and bindPlayer must come first because the success handlers call the player. Once
 * playing, player position, status and seeks drive the SAEngine, and room-server media and
 * presenter events feed a throttled video-on stream. View models are created lazily and destroyed
 * by quitRoom, which also trims the offline cache records.
 */
package com.baijiayun.playback.mocklive;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.ExpressionBean;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPKVModel;
import com.baijiayun.playback.bean.models.LPMediaModel;
import com.baijiayun.playback.bean.models.LPPresenterChangeModel;
import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.dataloader.OfflineSignalLoader;
import com.baijiayun.playback.dataloader.PlaybackLoader;
import com.baijiayun.playback.dataloader.SignalAnalysisLoader;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.util.FileUtils;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.playback.viewmodel.ChatVM;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.OnlineUserVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.playback.viewmodel.ToolBoxVM;
import com.baijiayun.playback.viewmodel.impl.ChatVMImpl;
import com.baijiayun.playback.viewmodel.impl.DocPages;
import com.baijiayun.playback.viewmodel.impl.OnlineUserVMImpl;
import com.baijiayun.playback.viewmodel.impl.PPTVMImpl;
import com.baijiayun.playback.viewmodel.impl.ShapeVMImpl;
import com.baijiayun.playback.viewmodel.impl.ToolBoxVMImpl;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.error.PlayerError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PlaybackRoom implements PBRoom, OnLiveRoomListener {
    private LPSDKContext roomContext;
    /**
     * Starts empty so that, until a presenter change arrives, shouldShowVideo follows the
     * teacher's media events instead.
     */
    private String presenterId = "";
    private Observable<PBRoomData> onlineRoomObservable;
    private PlaybackLoader dataLoader;
    private ChatVM chatVM;
    private LPLaunchListener launchListener;
    private ToolBoxVM toolBoxVM;
    private OnlineUserVM onlineUserVM;
    private PBRoomData roomData;
    private IBJYVideoPlayer player;
    private DocListVM docListVM;
    private Disposable enterRoomSubscription;
    /**
     * Picks which pipeline enterRoom subscribes to; only the two offline constructors set it to
     * true.
     */
    private boolean isOffline = false;
    private Disposable offlineEnterRoomSubscription;
    private Observable<PBRoomData> offlineRoomObservable;
    private long sessionId;
    private long roomId;
    private String token;
    private SharedPreferences prefs;
    /**
     * Offline records, most recently opened first; loaded from and saved back to prefs as JSON
     * under "playback_record", and trimmed from the tail in quitRoom.
     */
    private LinkedList<RecordEntry> records = new LinkedList<>();
    private SAEngine saEngine;
    private Disposable mediaSubscription;
    private Disposable presenterSubscription;
    private File cacheDir;
    private File offlineDir;
    /**
     * Created only on the first getObservableOfVideoStatus call; media and presenter events
     * arriving before then are dropped.
     */
    private BehaviorSubject<Boolean> videoStatusSubject;
    /**
     * Video-on flag per user id. It is a concurrent map because recordVideoOn writes it before the
     * media stream moves to the main thread, while presenter changes read it on the main thread.
     */
    private Map<String, Boolean> userVideoOn;
    private PPTVM.LPPPTFragmentInterface pptFragment;
    private List<String> backupPicHosts;
    private String defaultPicHost;
    /**
     * Lets whichever of room info or emoji info arrives first report step 1 of 4, and stops the
     * second from reporting it again.
     */
    private boolean launchStepOneDone;

    /**
     * Offline cache record: key is the room id, plus "_sessionId" when there is a session, and
     * size is the byte count summed in quitRoom.
     */
    public class RecordEntry {
        public String key;
        public long size;

        public RecordEntry(String key, long size) {
            this.key = key;
            this.size = size;
        }

        /**
         * Equality uses only the key, so records.indexOf finds a stored record for the same room
         * and session whatever its size.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof RecordEntry && ((RecordEntry) obj).key.equals(key);
        }
    }

    /**
     * Online room without a session; the session id passed on is 0.
     */
    public PlaybackRoom(Context context, long classId, String token) {
        this(context, classId, 0, token);
    }

    /**
     * Builds the online launch pipeline: zip waits for one room-data item and one expression item,
     * pairs them, downloads the signal on an io thread and then analyses it. Media and presenter
     * subscriptions start right away, before enterRoom.
     */
    public PlaybackRoom(Context context, long classId, long sessionId, String token) {
        this.token = token;
        this.roomId = classId;
        this.sessionId = sessionId;
        isOffline = false;

        saEngine = new SAEngine();
        roomContext = new LPSDKContextImpl(context, saEngine);

        roomContext.setRoomListener(this);
        dataLoader = new PlaybackLoader(PBUtils.getUAString(context));
        userVideoOn = new ConcurrentHashMap<>();
        // Signal downloads go here; quitRoom deletes the whole directory.
        cacheDir = new File(context.getFilesDir() + File.separator + "baijiacloud/");
        //noinspection ResultOfMethodCallIgnored
        cacheDir.mkdirs();
        BJFileLog.start(context);
        BJFileLog.e(PlaybackRoom.class, "-----------------------------------------------enterRoom-----------------------------------------------");
        BJFileLog.d(PlaybackRoom.class, "classId=" + classId + ", sessionId=" + sessionId);

        SignalAnalysisLoader signalAnalysisLoader = new SignalAnalysisLoader(saEngine);
        launchStepOneDone = false;

        subscribeMedia();
        subscribePresenterChange();

        PlaybackRoom room = this;
        onlineRoomObservable =
                Observable.zip(
                        dataLoader.fetchRoomData(String.valueOf(classId), sessionId, token)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(room::onRoomInfo),
                        dataLoader.fetchExpression(String.valueOf(classId))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(room::onEmojiInfo),
                        (roomData, expressionBean) -> room.combineRoomAndEmoji(roomData, expressionBean)
                )
                        .observeOn(Schedulers.io())
                        .flatMap(room::downloadSignal)
                        .observeOn(Schedulers.io())
                        .flatMap(file -> room.loadSignalRoom(signalAnalysisLoader, file));
    }

    /**
     * Runs on the main thread as room info arrives, before the zip pairs it. CDN hosts are copied
     * only when partnerConfig exists, otherwise they stay null.
     */
    private void onRoomInfo(PBRoomData roomData) throws Exception {
        BJFileLog.d(PlaybackRoom.class, "getRoomInfo success");
        if (!launchStepOneDone) {
            BJFileLog.d(PlaybackRoom.class, "onLaunchSteps 1/4");
            launchListener.onLaunchSteps(1, 4);
            launchStepOneDone = true;
        }
        if (roomData.partnerConfig != null) {
            this.backupPicHosts = roomData.partnerConfig.cdnHostFallbacks;
            this.defaultPicHost = roomData.partnerConfig.cdnHostDefault;
        }
    }

    private void onEmojiInfo(ExpressionBean expressionBean) throws Exception {
        BJFileLog.d(PlaybackRoom.class, "getEmojiInfo success");
        if (!launchStepOneDone) {
            BJFileLog.d(PlaybackRoom.class, "onLaunchSteps 1/4");
            launchListener.onLaunchSteps(1, 4);
            launchStepOneDone = true;
        }
    }

    /**
     * Zip function, so it runs once per room/emoji pair and reports step 2. If the expression data
     * is missing, the chat VM is given an empty list.
     */
    private PBRoomData combineRoomAndEmoji(PBRoomData roomData, ExpressionBean expressionBean) throws Exception {
        launchListener.onLaunchSteps(2, 4);
        if (roomData != null && expressionBean != null && expressionBean.data != null) {
            getChatVM().setExpressions(expressionBean.data.expression);
        } else {
            getChatVM().setExpressions(new ArrayList<>());
        }
        BJFileLog.d(PlaybackRoom.class, "onLaunchSteps 2/4");
        return roomData;
    }

    /**
     * Downloads the signal named in roomData into cacheDir, then switches to the main thread so
     * onSignalDownloaded stores roomData before the next flatMap receives the file.
     */
    private ObservableSource<File> downloadSignal(PBRoomData roomData) throws Exception {
        PlaybackRoom room = this;
        return dataLoader.downloadSignals(roomData.signal, cacheDir)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(file -> {
                    room.onSignalDownloaded(roomData, file);
                });
    }

    private void onSignalDownloaded(PBRoomData roomData, File file) throws Exception {
        BJFileLog.d(PlaybackRoom.class, "downloadSignal onLaunchSteps 3/4");
        launchListener.onLaunchSteps(3, 4);
        this.roomData = roomData;
    }

    /**
     * Ignores the downloaded file and analyses the roomData field, so it depends on
     * onSignalDownloaded having set that field first; doOnNext runs before the item is passed
     * downstream.
     */
    private ObservableSource<PBRoomData> loadSignalRoom(SignalAnalysisLoader signalAnalysisLoader, File file) throws Exception {
        return signalAnalysisLoader.analyzeRoomData(roomData);
    }

    /**
     * Offline room from plain file paths. roomId is never assigned here, so it stays 0 in the log
     * and the loader, and launch is reported in three steps rather than four.
     */
    @Deprecated
    public PlaybackRoom(Context context, String videoFilePath, String signalFilePath) {
        isOffline = true;
        saEngine = new SAEngine();
        roomContext = new LPSDKContextImpl(context, saEngine);
        roomContext.setRoomListener(this);
        userVideoOn = new ConcurrentHashMap<>();
        cacheDir = new File(context.getFilesDir() + File.separator + "baijiacloud");
        //noinspection ResultOfMethodCallIgnored
        cacheDir.mkdirs();
        BJFileLog.start(context);
        BJFileLog.e(PlaybackRoom.class, "-----------------------------------------------enterRoom-----------------------------------------------");
        BJFileLog.d(PlaybackRoom.class, "classId=" + roomId + ", videoFilePath=" + videoFilePath + ", signalFilePath=" + signalFilePath);

        PlaybackRoom room = this;
        // OfflineSignalLoader emits untyped items through the emitter; later steps cast each item
        // to PBRoomData.
        offlineRoomObservable = Observable.create((ObservableOnSubscribe<Object>) emitter -> room.fetchOnlineSignal(signalFilePath, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> {
                    room.onOfflineInfo((PBRoomData) data);
                })
                .observeOn(Schedulers.io())
                .flatMap(data -> {
                    return room.loadOfflineVideo(videoFilePath, (PBRoomData) data);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<PBRoomData>) room::onOfflineStep2);
    }

    private void fetchOnlineSignal(String signalFilePath, ObservableEmitter emitter) throws Exception {
        new OfflineSignalLoader(signalFilePath, cacheDir, roomId).load(emitter);
    }

    private void onOfflineInfo(PBRoomData roomData) throws Exception {
        launchListener.onLaunchSteps(1, 3);
        BJFileLog.d(PlaybackRoom.class, "onLaunchSteps 1/3");
    }

    /**
     * Records the video path on the room data; onOfflineLaunchSuccess uses it when no download
     * model is present.
     */
    private ObservableSource<PBRoomData> loadOfflineVideo(String videoFilePath, PBRoomData roomData) throws Exception {
        roomData.offlineVideoPath = videoFilePath;
        return new SignalAnalysisLoader(saEngine).analyzeRoomData(roomData);
    }

    private void onOfflineStep2(PBRoomData roomData) throws Exception {
        launchListener.onLaunchSteps(2, 3);
        BJFileLog.d(PlaybackRoom.class, "onLaunchSteps 2/3");
    }

    /**
     * Offline room built from two finished downloads. Room and session ids come from the video
     * model, and the record bookkeeping used by quitRoom is enabled because offlineDir is set.
     */
    public PlaybackRoom(Context context, DownloadModel videoDownloadModel, DownloadModel signalDownloadModel) {
        isOffline = true;
        saEngine = new SAEngine();
        roomContext = new LPSDKContextImpl(context, saEngine);
        roomContext.setRoomListener(this);
        userVideoOn = new ConcurrentHashMap<>();
        offlineDir = new File(context.getFilesDir() + File.separator + "baijiayun/playback/offline");
        //noinspection ResultOfMethodCallIgnored
        offlineDir.mkdirs();
        roomId = videoDownloadModel.roomId;
        sessionId = videoDownloadModel.sessionId;

        String videoDirFormat = videoDownloadModel.targetFolder;
        String signalDirFormat = signalDownloadModel.targetFolder;
        // Makes sure each folder ends with a separator before the name is appended, e.g. folder
        // "a/b" and name "v.mp4" give "a/b/v.mp4".
        if (!videoDirFormat.endsWith(File.separator)) {
            videoDirFormat += File.separator;
        }
        if (!signalDirFormat.endsWith(File.separator)) {
            signalDirFormat += File.separator;
        }
        final String videoFilePath = videoDirFormat + videoDownloadModel.targetName;
        final String signalFilePath = signalDirFormat + signalDownloadModel.targetName;

        BJFileLog.start(context);
        BJFileLog.e(PlaybackRoom.class, "-----------------------------------------------enterRoom-----------------------------------------------");
        BJFileLog.d(PlaybackRoom.class, "classId=" + roomId + ", sessionId=" + sessionId + ", videoFilePath=" + videoFilePath + ", signalFilePath=" + signalFilePath);

        prefs = context.getSharedPreferences("playback_offline_record", Context.MODE_PRIVATE);

        // Runs before the pipeline so that the same entry object can be handed to the signal
        // loader.
        RecordEntry entry = findOrAddRecord(roomId, sessionId);

        PlaybackRoom room = this;

        offlineRoomObservable = Observable.create((ObservableOnSubscribe<PBRoomData>) emitter -> room.fetchOfflineSignal(signalFilePath, entry, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<PBRoomData>) room::onOfflineRoomReady)
                .observeOn(Schedulers.io())
                .flatMap(data -> room.loadOfflineVideoWithModel(videoFilePath, videoDownloadModel, data))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<PBRoomData>) room::onOfflineRoomDone);
    }

    private void fetchOfflineSignal(String signalFilePath, RecordEntry entry, ObservableEmitter emitter) throws Exception {
        new OfflineSignalLoader(signalFilePath, offlineDir, roomId, sessionId, entry).load(emitter);
    }

    private void onOfflineRoomReady(PBRoomData roomData) throws Exception {
        launchListener.onLaunchSteps(1, 3);
        BJFileLog.d(PlaybackRoom.class, "onLaunchSteps 1/3");
    }

    /**
     * Stores both the path and the download model; at launch success a non-null download model
     * takes priority over the path.
     */
    private ObservableSource<PBRoomData> loadOfflineVideoWithModel(String videoFilePath, DownloadModel videoDownloadModel, PBRoomData roomData) throws Exception {
        roomData.offlineVideoPath = videoFilePath;
        roomData.videoDownloadModel = videoDownloadModel;
        return new SignalAnalysisLoader(saEngine).analyzeRoomData(roomData);
    }

    private void onOfflineRoomDone(PBRoomData roomData) throws Exception {
        launchListener.onLaunchSteps(2, 3);
        BJFileLog.d(PlaybackRoom.class, "onLaunchSteps 2/3");
    }

    /**
     * Reloads the list from prefs each time, discarding what was in memory, then builds the key:
     * room 123 with session 45 gives "123_45", and session 0 gives "123". A matching record is
     * replaced by the new entry, whose size starts at 0, and the new entry goes to the front.
     */
    private RecordEntry findOrAddRecord(long roomId, long sessionId) {
        records.clear();
        String json = prefs.getString("playback_record", "");
        if (!TextUtils.isEmpty(json)) {
            records = new Gson().fromJson(json, new TypeToken<LinkedList<RecordEntry>>() {
            }.getType());
        }
        String key = String.valueOf(roomId);
        if (sessionId > 0) {
            key += "_" + sessionId;
        }
        RecordEntry recordEntry = new RecordEntry(key, 0);
        // Move this record to the front so the most recently opened one is kept longest
        int idx = records.indexOf(recordEntry);
        if (idx != -1) {
            records.remove(idx);
            records.addFirst(recordEntry);
        } else {
            records.addFirst(recordEntry);
        }
        return recordEntry;
    }

    /**
     * The listener is stored before subscribing because every pipeline step reports through it.
     * Online launch takes only the first analysed room data, and that element completes the
     * subscription.
     */
    @Override
    public void enterRoom(LPLaunchListener launchListener) {
        this.launchListener = launchListener;
        PlaybackRoom room = this;
        if (isOffline) {
            offlineEnterRoomSubscription = offlineRoomObservable.subscribe(room::onOfflineLaunchSuccess, room::onOfflineLaunchError);
        } else {
            enterRoomSubscription = onlineRoomObservable.observeOn(AndroidSchedulers.mainThread()).firstElement().subscribe(room::onOnlineLaunchSuccess, room::onOnlineLaunchError);
        }
    }

    /**
     * Requires bindPlayer to have been called. It prefers the download model over the file path,
     * loads expressions from the signal's local expression file, and then reports step 3 of 3 and
     * success.
     */
    private void onOfflineLaunchSuccess(PBRoomData roomData) throws Exception {
        this.roomData = roomData;
        if (roomData.videoDownloadModel != null) {
            player.setupLocalVideoWithDownloadModel(roomData.videoDownloadModel);
        } else {
            player.setupLocalVideoWithFilePath(roomData.offlineVideoPath);
        }
        getChatVM().setExpressions(buildExpressions(roomData));
        launchListener.onLaunchSteps(3, 3);
        launchListener.onLaunchSuccess(this);
        BJFileLog.d(PlaybackRoom.class, "onLaunchSteps 3/3");
    }

    private void onOfflineLaunchError(Throwable throwable) throws Exception {
        launchListener.onLaunchError(PBUtils.convertException(throwable));
        BJFileLog.e(PlaybackRoom.class, "onLaunchError " + throwable.getMessage());
    }

    /**
     * roomData was already stored by onSignalDownloaded at step 3, so only the player setup and
     * the final step happen here.
     */
    private void onOnlineLaunchSuccess(PBRoomData roomData) throws Exception {
        BJFileLog.d(PlaybackRoom.class, "onLaunchSteps 4/4");
        player.setupOnlineVideoWithVideoItem(roomData);
        launchListener.onLaunchSteps(4, 4);
        launchListener.onLaunchSuccess(this);
    }

    /**
     * Online and offline errors both go through PBUtils.convertException before reaching the
     * listener, which is still set at this point.
     */
    private void onOnlineLaunchError(Throwable throwable) throws Exception {
        launchListener.onLaunchError(PBUtils.convertException(throwable));
        BJFileLog.e(PlaybackRoom.class, "onLaunchError " + throwable.getMessage());
    }

    /**
     * Connects the player to the signal engine: position updates, status changes, errors and seek
     * completions keep the engine in step with the video. The handlers that call setup on the
     * player need this to be done before launch succeeds.
     */
    @Override
    public void bindPlayer(IBJYVideoPlayer player) {
        this.player = player;
        PlaybackRoom room = this;
        player.addOnPlayingTimeChangeListener((position, duration) -> room.onPlayingTimeChange(position, duration));
        player.addOnPlayerStatusChangeListener(this::onPlayerStatus);
        player.addOnPlayerErrorListener(this::onPlayerError);
        player.addOnSeekCompleteListener(() -> room.onSeekComplete(player));
    }

    private void onPlayingTimeChange(int position, int duration) {
        saEngine.updatePosition(position);
    }

    /**
     * Error and pause both stop the engine. When playback completes, the engine is paused and
     * seeks to -1. On start, any stored PPT fragment is restarted before the engine starts.
     */
    private void onPlayerStatus(PlayerStatus status) {
        switch (status) {
            case STATE_ERROR:
            case STATE_PAUSED:
                saEngine.pause();
                break;
            case STATE_PLAYBACK_COMPLETED:
                saEngine.pause();
                saEngine.seekTo(-1);
                break;
            case STATE_STARTED:
                if (pptFragment != null) {
                    pptFragment.start();
                }
                saEngine.start();
                break;
            default:
                break;
        }
    }

    private void onPlayerError(PlayerError playerError) {
        saEngine.pause();
    }

    /**
     * After a seek, the engine is repositioned to where the player actually landed, not to the
     * requested time.
     */
    private void onSeekComplete(IBJYVideoPlayer player) {
        saEngine.seekTo(player.getCurrentPosition());
    }

    @Override
    public IBJYVideoPlayer getPlayer() {
        return player;
    }

    @Override
    public String getAudioUrl() {
        // Null until roomData is set: online at step 3, offline at launch success.
        return roomData == null ? null : roomData.audioUrl;
    }

    @Override
    public String getPackageSignalFile() {
        return roomData == null || roomData.packageSignal == null ? null : roomData.packageSignal.packageUrl;
    }

    /**
     * A BehaviorSubject replays the latest flag to new subscribers. throttleLast passes on only
     * the newest value in each 500 ms window, so fast on/off flips collapse into the final state.
     */
    @Override
    public Observable<Boolean> getObservableOfVideoStatus() {
        if (videoStatusSubject == null) {
            videoStatusSubject = BehaviorSubject.create();
        }
        return videoStatusSubject.throttleLast(500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setMessageModeTAOnly(boolean taOnly) {
        if (saEngine != null) {
            saEngine.setMessageModeTAOnly(taOnly);
        }
    }

    /**
     * Normal and republished media events are merged. Every user's flag is recorded before
     * filtering, so that a later presenter change can look it up; only the presenter's (or the
     * teacher's) events are pushed, at most one every 200 ms.
     */
    private void subscribeMedia() {
        PlaybackRoom room = this;
        mediaSubscription = roomContext.getRoomServer()
                .getObservableOfMedia()
                .mergeWith(roomContext.getRoomServer().getObservableOfMediaRepublish())
                .map(room::recordVideoOn)
                .filter(room::shouldShowVideo)
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(room::pushVideoStatus);
    }

    private LPMediaModel recordVideoOn(LPMediaModel model) throws Exception {
        userVideoOn.put(model.getUser().getUserId(), model.videoOn);
        return model;
    }

    /**
     * With no presenter yet, any teacher-type user passes; once presenterId is set, only that user
     * id passes. For example, with presenterId "u7", an event from teacher "u1" is dropped.
     */
    private boolean shouldShowVideo(LPMediaModel model) throws Exception {
        return (TextUtils.isEmpty(presenterId) && model.getUser().getType() == PBConstants.LPUserType.Teacher)
                || presenterId.equals(model.getUser().getUserId());
    }

    private void pushVideoStatus(LPMediaModel model) throws Exception {
        if (videoStatusSubject != null) {
            videoStatusSubject.onNext(model.videoOn);
        }
    }

    /**
     * Records the new presenter even when nothing is pushed, and pushes that presenter's last
     * known video flag only if a media event has already been seen for them.
     */
    private void subscribePresenterChange() {
        PlaybackRoom room = this;
        presenterSubscription = roomContext.getRoomServer()
                .getObservableOfPresenterChange()
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(room::recordPresenter)
                .filter(room::isPresenterVideoKnown)
                .subscribe(room::pushPresenterVideoStatus);
    }

    private LPPresenterChangeModel recordPresenter(LPPresenterChangeModel model) throws Exception {
        presenterId = model.presenterId;
        return model;
    }

    private boolean isPresenterVideoKnown(LPPresenterChangeModel model) throws Exception {
        return userVideoOn.containsKey(model.presenterId);
    }

    /**
     * Reads through the presenterId field, which recordPresenter set for this event just before
     * the filter.
     */
    private void pushPresenterVideoStatus(LPPresenterChangeModel model) throws Exception {
        if (videoStatusSubject == null) {
            return;
        }
        Boolean videoOn = userVideoOn.get(presenterId);
        if (videoOn != null) {
            videoStatusSubject.onNext(videoOn);
        }
    }

    @Override
    public IUserModel getCurrentUser() {
        return roomContext.getCurrentUser();
    }

    @Override
    public IUserModel getTeacherUser() {
        return roomContext.getTeacherUser();
    }

    /**
     * The view models are created on first use and shared by later calls; quitRoom destroys only
     * the ones that were created.
     */
    @Override
    public ChatVM getChatVM() {
        if (chatVM == null) {
            chatVM = new ChatVMImpl(roomContext);
        }
        return chatVM;
    }

    @Override
    public DocListVM getDocListVM() {
        if (docListVM == null) {
            docListVM = new DocPages(roomContext);
        }
        return docListVM;
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (onlineUserVM == null) {
            onlineUserVM = new OnlineUserVMImpl(roomContext, roomContext.getGlobalVM());
        }
        return onlineUserVM;
    }

    @Override
    public ToolBoxVM getToolBoxVM() {
        if (toolBoxVM == null) {
            toolBoxVM = new ToolBoxVMImpl(roomContext);
        }
        return toolBoxVM;
    }

    /**
     * The fragment is kept so that STATE_STARTED can restart it. Each call creates a new PPTVM and
     * replaces the stored fragment.
     */
    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface fragment) {
        this.pptFragment = fragment;
        return new PPTVMImpl(fragment, roomContext, getDocListVM());
    }

    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener lpShapeReceiverListener) {
        return new ShapeVMImpl(roomContext, lpShapeReceiverListener);
    }

    /**
     * Destroys view models, the context and the engine, releases the player, cancels loading and
     * disposes subscriptions. After that it deletes the signal cache and, for download-model
     * rooms, trims and saves the offline records.
     */
    @Override
    public void quitRoom() {
        if (chatVM != null) {
            chatVM.destroy();
        }
        if (docListVM != null) {
            docListVM.destroy();
        }
        if (toolBoxVM != null) {
            toolBoxVM.destroy();
        }
        if (onlineUserVM != null) {
            onlineUserVM.destroy();
        }
        if (roomContext != null) {
            roomContext.onDestroy();
        }
        if (saEngine != null) {
            saEngine.destroy();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (launchListener != null) {
            launchListener = null;
        }
        if (dataLoader != null) {
            dataLoader.cancel();
            dataLoader = null;
        }

        LPRxUtils.dispose(enterRoomSubscription);
        LPRxUtils.dispose(offlineEnterRoomSubscription);
        LPRxUtils.dispose(mediaSubscription);
        LPRxUtils.dispose(presenterSubscription);

        try {
            FileUtils.safeDeleteFile(cacheDir);
            if (offlineDir != null) {
                long totalSize = 0;
                for (RecordEntry re : records) {
                    totalSize += re.size;
                }
                // Once offline data exceeds 500 MB, drop the least recently opened record
                if (totalSize > 500 * 1024 * 1024) {
                    RecordEntry last = records.removeLast();
                    File lastRecord = new File(offlineDir, last.key);
                    FileUtils.safeDeleteFile(lastRecord);
                }
                // Saved only when offlineDir is set, so rooms built from plain file paths never
                // write records.
                prefs.edit().putString("playback_record", new Gson().toJson(records)).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Observable<Integer> getObservableOfUserNumberChange() {
        return getOnlineUserVM().getPublishSubjectUserCount();
    }

    /**
     * A notice is dropped when both its content and its link equal those of the previous one, so
     * repeated identical notices reach subscribers only once.
     */
    @Override
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() {
        return roomContext.getRoomServer().getObservableOfNoticeChange()
                .distinctUntilChanged((model0, model1) -> model0.getContent().equals(model1.getContent()) && model0.getLink().equals(model1.getLink()))
                .map(model -> (IAnnouncementModel) model);
    }

    @Override
    public void requestAnnouncement() {
        roomContext.getRoomServer().requestNotice();
    }

    @Override
    public Observable<LPKVModel> getObservableOfBroadcast() {
        return roomContext.getGlobalVM().getObservableOfBroadcast();
    }

    @Override
    public boolean isPlayBackOffline() {
        return isOffline;
    }

    /**
     * This method, getRecordType and the two partnerConfig checks below read roomData directly, so
     * they need roomData to be set: after step 3 online, or after launch success offline.
     */
    @Override
    public HashMap<String, String> tryLocalPPTFile() {
        return roomData.pptFiles;
    }

    @Override
    public Observable<Boolean> getObservableOfPlayMedia() {
        return roomContext.getGlobalVM().getObservableOfPlayMedia();
    }

    @Override
    public int getRecordType() {
        return roomData.recordType;
    }

    @Override
    public long getRoomId() {
        return this.roomId;
    }

    @Override
    public String getRoomToken() {
        return this.token;
    }

    /**
     * A session id of 0 gives "0".
     */
    public String getSessionIdString() {
        return String.valueOf(sessionId);
    }

    /**
     * Returns an empty list when the signal has no expression entry or the file reads as empty.
     * Otherwise the JSON's expression list is returned, with URLs rewritten to local files when
     * the room is offline.
     */
    private List<LPExpressionModel> buildExpressions(PBRoomData offlineRoomData) {
        ArrayList<LPExpressionModel> emojiModels = new ArrayList<>();
        if (offlineRoomData.signal.expression == null) {
            return emojiModels;
        }
        String emojiJson = readFileText(offlineRoomData.signal.expression.localFile);
        if (!TextUtils.isEmpty(emojiJson)) {
            List<LPExpressionModel> expressionBeen = new Gson().fromJson(emojiJson, ExpressionBean.class).data.expression;
            if (!isOffline) {
                return expressionBeen;
            }
            // Point each emoji at its locally downloaded file, keeping the original extension
            String folder = offlineRoomData.signal.expressionDir.localFile + File.separator;
            for (LPExpressionModel emojiData : expressionBeen) {
                String url = emojiData.url;
                if (url.length() > 3) {
                    String suffix = url.substring(url.length() - 4);
                    emojiData.url = "file:" + File.separator + File.separator + folder + emojiData.key + suffix;
                }
            }
            return expressionBeen;
        } else {
            return emojiModels;
        }

    }

    /**
     * Lines are joined with no separator between them; a null file gives "". If the file is not
     * found, the stack trace is printed and whatever was read, possibly "", is returned.
     */
    private String readFileText(File file) {
        if (file == null) {
            return "";
        }
        StringBuilder stringBuffer = new StringBuilder();
        Scanner scanner = null;
        try {
            scanner = new Scanner(file, "utf-8");
            while (scanner.hasNextLine()) {
                stringBuffer.append(scanner.nextLine());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Both hosts are set only by onRoomInfo, so they stay null for offline rooms or when
     * partnerConfig is absent.
     */
    @Override
    public List<String> getBackupPicHosts() {
        return this.backupPicHosts;
    }

    @Override
    public String getDefaultPicHost() {
        return this.defaultPicHost;
    }

    @Override
    public boolean enablePlaybackQuizAndAnswer() {
        if (roomData.partnerConfig == null) {
            return false;
        }
        return roomData.partnerConfig.isEnablePlaybackQuizAndAnswer();
    }

    @Override
    public boolean enablePlaybackQuestionAnswer() {
        if (roomData.partnerConfig == null) {
            return false;
        }
        // Only the value 1 enables it; any other value means disabled.
        return roomData.partnerConfig.enablePlaybackQuestionAnswer == 1;
    }

    /**
     * Returns this room, which is also the listener registered on roomContext in each constructor.
     */
    @Override
    public OnLiveRoomListener getPBRoomListener() {
        return this;
    }
}
