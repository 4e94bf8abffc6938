/*
 * Fetches playback room data, VOD play info and expression data from the web API, and downloads
 * signal files to local storage. Each of these is a cold RxJava Observable that runs a blocking
 * request when it is subscribed. The constructor writes the static HostConfig.HOSTS_WEB from SDK
 * settings, and each URL builder picks one entry by the deploy type's index. Every executeSync
 * call passes this loader as its tag, which cancel() hands to cancelCalls. Failures reach
 * subscribers through LPRxUtils.onError as LPError values: a null response becomes the shared
 * timeout error, an unsuccessful response carries its status code, and a caught I/O exception
 * carries -4.
 */
package com.baijiayun.playback.dataloader;

import android.text.TextUtils;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.HostConfig;
import com.baijiayun.download.NetManagerProvider;
import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.bean.Data;
import com.baijiayun.playback.bean.ExpressionBean;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.VideoData;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackLoader {
    /**
     * Shared error instance used whenever the network layer returns no response. In fetchRoomData
     * and fetchVideoInfo it is also used for socket timeouts and unknown hosts.
     */
    private LPError timeoutError = new LPError(-1, "连接超时,请检查网络连接");
    private BJNetRequestManager netManager = NetManagerProvider.getRequestManager();
    /**
     * Sent as the is_download form field in fetchRoomData; it stays 0 until setDownloadMode is
     * called.
     */
    private int downloadMode;
    /**
     * When this is null, requests send an empty User-Agent header instead of an encoded one.
     */
    private String userAgent;

    /**
     * Returns the custom User-Agent.
     *
     * @return 自定义的user-agent
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * 根据自定义域名及环境配置生成 HostConfig.HOSTS_WEB
     */
    private static void configureHosts() {
        final String DEFAULT_ENVIRONMENT_SUFFIX = "sdk-vendor.example";
        // A blank SDK suffix falls back to the default, so every generated host ends in a suffix.
        String customEnvironmentSuffix = TextUtils.isEmpty(BJYPlayerSDK.customEnvironmentSuffix) ? DEFAULT_ENVIRONMENT_SUFFIX : BJYPlayerSDK.customEnvironmentSuffix;

        if (!TextUtils.isEmpty(BJYPlayerSDK.CUSTOM_DOMAIN)) {
            if ("at".equals(BJYPlayerSDK.customEnvironmentInfix)) {
                HostConfig.HOSTS_WEB = new String[]{
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".test-").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".beta-").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix)
                };
            } else {
                // With any other infix, all three deploy types resolve to the same host, so the
                // environment does not change the URL.
                HostConfig.HOSTS_WEB = new String[]{
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix)
                };
            }
        } else if ("www".equals(BJYPlayerSDK.customAPIPrefix)) {
            HostConfig.HOSTS_WEB = new String[]{
                    "https://".concat("test-").concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix),
                    "https://".concat("beta-").concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix),
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix)
            };
        } else {
            HostConfig.HOSTS_WEB = new String[]{
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix),
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix),
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix)
            };
        }
        // Runs and tests point the SDK's web API at the app's API server with the app's own
        // base URL setting.
        String localApi = System.getProperty("zhx.baseUrl");
        if (!TextUtils.isEmpty(localApi)) {
            localApi = localApi.replaceAll("/+$", "");
            HostConfig.HOSTS_WEB = new String[]{localApi, localApi, localApi};
        }
    }

    /**
     * Indexes HOSTS_WEB by the deploy type's int, so that value has to fall in 0–2 to match the
     * three entries written by configureHosts. Playback and VOD requests use different paths on
     * the same host.
     */
    private String buildPlayUrl(boolean isPlayback) {
        int envInt = BJYPlayerSDK.DEPLOY_TYPE.getType();
        if (isPlayback) {
            return HostConfig.HOSTS_WEB[envInt].concat("/appapi/playback/getPlayInfo");
        }
        return HostConfig.HOSTS_WEB[envInt].concat("/vod/video/getPlayUrl");
    }

    /**
     * Picks the host the same way as buildPlayUrl, then appends the expression info path.
     */
    private String buildExpressionUrl() {
        int envInt = BJYPlayerSDK.DEPLOY_TYPE.getType();
        return HostConfig.HOSTS_WEB[envInt].concat("/appapi/playback/getExpressionInfo");
    }

    /**
     * Creating any loader rewrites the static HostConfig.HOSTS_WEB. SDK host settings must
     * therefore be in place before construction, and the result is shared by every URL built
     * afterwards.
     */
    public PlaybackLoader() {
        configureHosts();
    }

    /**
     * @param userAgent 可以从这儿设置自定义user-agent。
     */
    public PlaybackLoader(String userAgent) {
        // Delegates to the no-arg constructor so hosts are configured before the user agent is
        // stored.
        this();
        this.userAgent = userAgent;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    /**
     * 下载信令文件
     *
     * @param signal 信令数据
     * @param parent 下载文件存放的本地目录或文件
     */
    public Observable<File> downloadSignals(final PBRoomData.PBSignal signal, final File parent) {
        // Nothing is downloaded until subscription. Files are then fetched one after another on
        // the subscribing thread, and the stream emits a single item, signal.all's local file,
        // only after every download has succeeded.
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                List<PBRoomData.FileUrl> signalFiles = new ArrayList<PBRoomData.FileUrl>();
                // The all file is always first in the list, so its localFile is set before the
                // final emit. Chat files follow in array order.
                signalFiles.add(signal.all);
                if (signal.chat != null && signal.chat.length > 0)
                    signalFiles.addAll(Arrays.asList(signal.chat));
                int size = signalFiles.size();
                BJFileLog.d(PlaybackLoader.class, "getDownloadSignalFileObservable 待下载信令数量：" + size);
                for (PBRoomData.FileUrl signalFile : signalFiles) {
                    BJNetCall signalNetCall = netManager.newDownloadCall(signalFile.url, parent, null);
                    BufferedSink sink = null;
                    BufferedSource source = null;
                    File localFile;
                    // When parent is a directory, each file is named by the MD5 hex of its URL, so
                    // distinct URLs get distinct names and the same URL overwrites its earlier
                    // file. Otherwise parent itself is the target, and every file in the list
                    // writes to that one path.
                    if (parent.isDirectory())
                        localFile = new File(parent, PBUtils.md5Hex(signalFile.url));
                    else
                        localFile = parent;
                    // Set before the request so that SignalAnalysisLoader can later read
                    // localFile. It stays set even if this download then fails.
                    signalFile.localFile = localFile;
                    try {
                        BJFileLog.d(PlaybackLoader.class, "当前下载URL：" + (signalFile.name + "," + signalFile.url));
                        BJResponse reP = signalNetCall.executeSync(PlaybackLoader.this);
                        // Any failure returns from subscribe, so later files are not fetched and
                        // files already written stay on disk.
                        if (reP == null) {
                            LPRxUtils.onError(emitter, timeoutError);
                            return;
                        }
                        if (!reP.isSuccessful()) {
                            LPRxUtils.onError(emitter, new LPError(reP.code(), reP.message()));
                            return;
                        }

                        // Streams the body into the sink's buffer in reads of up to 204800 bytes,
                        // emitting after each read. This pushes buffered bytes to the file instead
                        // of holding the whole body in memory.
                        sink = Okio.buffer(Okio.sink(localFile));
                        Buffer bb = sink.buffer();
                        source = reP.getResponse().body().source();
                        while (source.read(bb, 1024 * 200) != -1) {
                            sink.emit();
                        }

                    } catch (IOException e) {
                        LPRxUtils.onError(emitter, new LPError(-4, e));
                        return;
                    } finally {
                        // Runs whether the copy ended normally or by exception. Closing the
                        // buffered sink flushes any bytes still in its buffer, and closeQuietly
                        // suppresses errors from closing.
                        okhttp3.internal.Util.closeQuietly(source);
                        okhttp3.internal.Util.closeQuietly(sink);
                    }
                }
                emitter.onNext(signal.all.localFile);
            }
        });
    }

    /**
     * 获取表情数据
     *
     * @param classId 课程ID
     */
    public Observable<ExpressionBean> fetchExpression(final String classId) {
        // Posts class_id as a form body. A successful response with an empty body emits nothing,
        // so in that case the subscriber receives neither an item nor an error.
        return Observable.create(new ObservableOnSubscribe<ExpressionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ExpressionBean> emitter) throws Exception {
                Map<String, String> formParams = new HashMap<>();
                formParams.put("class_id", classId);
                BJRequestBody requestBody = BJRequestBody.createWithFormEncode(formParams);
                Map<String, String> customHeaders = new HashMap<>();
                // The user agent is encoded before it is used as a header value.
                customHeaders.put("User-Agent", getUserAgent() == null ? "" : PBUtils.encodeHeadInfo(getUserAgent()));
                BJNetCall netCall = netManager.newPostCall(buildExpressionUrl(), requestBody, customHeaders);

                try {
                    BJResponse reP = netCall.executeSync(PlaybackLoader.this);
                    if (reP == null) {
                        LPRxUtils.onError(emitter, timeoutError);
                        return;
                    }
                    // Only HTTP success is checked here; the parsed bean is emitted without
                    // looking at any code field inside it.
                    if (reP.isSuccessful()) {
                        final String dataStr = reP.getResponseString();
                        if (!TextUtils.isEmpty(dataStr)) {
                            emitter.onNext(PBJsonUtils.parseString(dataStr, ExpressionBean.class));
                        }
                    } else {
                        LPRxUtils.onError(emitter, new LPError(reP.code(), reP.message()));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LPRxUtils.onError(emitter, new LPError(-4, e));
                }
            }
        });
    }

    /**
     * 获取回放课程数据
     *
     * @param classId       课程ID
     * @param sessionId 会话ID，小于0时不传
     * @param token         请求令牌
     */
    public Observable<PBRoomData> fetchRoomData(final String classId, final long sessionId, final String token) {
        return Observable.create(new ObservableOnSubscribe<PBRoomData>() {
            @Override
            public void subscribe(final ObservableEmitter<PBRoomData> emitter) throws Exception {
                final HashMap<String, String> params = new HashMap<>();
                params.put("class_id", classId);
                // A negative sessionId means the session_id field is omitted. For example, -1 is
                // left out, while 0 is sent as "0".
                if (sessionId >= 0) {
                    params.put("session_id", String.valueOf(sessionId));
                }
                params.put("token", token);
                params.put("type", String.valueOf(1));
                params.put("skip_verify", String.valueOf(1));
                params.put("ver", String.valueOf(3));
                // Both fetch methods send use_encrypt from the same SDK flag, so it applies to
                // room data and VOD play info alike.
                params.put("use_encrypt", BJYPlayerSDK.IS_ENCRYPT ? "1" : "0");
                params.put("client_type", "android");
                params.put("is_download", String.valueOf(downloadMode));
                params.put("supports_https", "1");
                BJRequestBody requestBody = BJRequestBody.createWithFormEncode(params);
                Map<String, String> customHeaders = new HashMap<>();
                customHeaders.put("User-Agent", getUserAgent() == null ? "" : PBUtils.encodeHeadInfo(getUserAgent()));
                BJNetCall netCall = netManager.newPostCall(buildPlayUrl(true), requestBody, customHeaders);
                try {
                    BJResponse reP = netCall.executeSync(PlaybackLoader.this);
                    if (reP == null) {
                        LPRxUtils.onError(emitter, timeoutError);
                        return;
                    }
                    if (reP.isSuccessful()) {
                        Data data = PBJsonUtils.parseString(reP.getResponseString(), Data.class);
                        // The HTTP status can be successful while the API reports a failure. A
                        // non-zero body code becomes an LPError carrying the server's own code and
                        // message.
                        if (data.code == 0) {
                            emitter.onNext(data.roomData);
                        } else {
                            LPRxUtils.onError(emitter, new LPError(data.code, data.message));
                        }
                    } else {
                        LPRxUtils.onError(emitter, new LPError(reP.code(), reP.message()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Timeouts and DNS failures map to the shared connection-timeout error. Any
                    // other exception thrown inside the try becomes code -4 wrapping the
                    // exception.
                    if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                        LPRxUtils.onError(emitter, timeoutError);
                    } else {
                        LPRxUtils.onError(emitter, new LPError(-4, e));
                    }
                }
            }
        });
    }

    /**
     * 获取视频数据
     *
     * @param vid       视频ID
     * @param token     请求令牌
     * @param accessKey 请求接口所使用的 access key
     */
    public Observable<VideoItem> fetchVideoInfo(final long vid, final String token, final String accessKey) {
        return Observable.create(new ObservableOnSubscribe<VideoItem>() {
            @Override
            public void subscribe(final ObservableEmitter<VideoItem> emitter) throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vid", String.valueOf(vid));
                params.put("client_type", "android");
                params.put("token", token);
                params.put("ver", "2");
                params.put("use_encrypt", BJYPlayerSDK.IS_ENCRYPT ? "1" : "0");
                // access_key is sent only when it is non-empty; ver is "2" here, against "3" for
                // room data.
                if (!TextUtils.isEmpty(accessKey)) {
                    params.put("access_key", accessKey);
                }
                params.put("supports_https", "1");
                Map<String, String> customHeaders = new HashMap<String, String>();
                customHeaders.put("User-Agent", getUserAgent() == null ? "" : Utils.encodeHeadInfo(getUserAgent()));
                BJRequestBody formBody = BJRequestBody.createWithFormEncode(params);
                BJNetCall mCall = netManager.newPostCall(buildPlayUrl(false), formBody, customHeaders);
                try {
                    BJResponse reP = mCall.executeSync(PlaybackLoader.this);
                    if (reP == null) {
                        LPRxUtils.onError(emitter, timeoutError);
                        return;
                    }
                    if (reP.isSuccessful()) {
                        String dataStr = reP.getResponseString();
                        // Logs the full response body before parsing, which helps when a code
                        // check fails below.
                        BJLog.d("PlayerInfoLoader", "load videoInfo response str=" + dataStr);
                        VideoData videoData = PBJsonUtils.parseString(dataStr, VideoData.class);
                        if (videoData.code == 0) {
                            emitter.onNext(videoData.data);
                        } else {
                            BJLog.w("PlayerInfoLoader", "load videoInfo resp code is=" + videoData.code);
                            // For code 5300, the error message is taken from data.url instead of
                            // msg.
                            if (videoData.code == 5300) {
                                LPRxUtils.onError(emitter, new LPError(videoData.code, videoData.data.url));
                            } else {
                                LPRxUtils.onError(emitter, new LPError(videoData.code, videoData.msg));
                            }
                        }
                    } else {
                        // Failures at the HTTP level carry the HTTP status code and message, not
                        // the API's body code.
                        LPRxUtils.onError(emitter, new LPError(reP.code(), reP.message()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                        LPRxUtils.onError(emitter, timeoutError);
                    } else {
                        LPRxUtils.onError(emitter, new LPError(-4, e));
                    }
                }
            }
        });
    }

    /**
     * 取消本加载器发起的网络请求
     */
    public void cancel() {
        // Uses the same tag that every executeSync call in this loader passed, so requests from
        // all four streams are targeted together.
        netManager.cancelCalls(this);
    }
}
