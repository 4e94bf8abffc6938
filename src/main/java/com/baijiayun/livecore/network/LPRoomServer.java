/*
 * Keeps one websocket to the room server and serves as its listener: connect opens it, onOpen logs
 * in, onMessage parses each frame and posts it to the main thread, and route hands it to the
 * PublishSubject of its message_type. Observers get those subjects, created on first use, either
 * as raw JSON or mapped by Gson into a model class. Requests go out through send with a
 * message_type added, and close stops sending, completes every subject and forgets them.
 */
package com.baijiayun.livecore.network;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPPresenterChangeModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomStudentAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The live room server over a websocket: requests go out as JSON messages with a "message_type",
 * and what the server sends is routed by its type to the observers of that type. The user logs in
 * as soon as the socket opens; "relogin" is told after a reconnect. Messages are handled on the main thread.
 */
public class LPRoomServer extends WebSocketListener {
    private static final Gson gson = new Gson();
    /**
     * One subject per message_type; every observable of a type shares it, so each message reaches
     * each of its subscribers once.
     */
    private final Map<String, PublishSubject<JsonObject>> subjects = new ConcurrentHashMap<>();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Sent again on every open, so each reconnect logs in with the same room, sign and user.
     */
    private final String url, roomId, sign;
    private final LPUserModel user;
    private WebSocket socket;
    /**
     * loggedInOnce turns true on the first open and is never reset; closed is set by close and
     * cleared by connect.
     */
    private boolean loggedInOnce, closed;

    public LPRoomServer(String url, String roomId, String sign, LPUserModel user) {
        this.url = url;
        this.roomId = roomId;
        this.sign = sign;
        this.user = user;
    }

    public void connect() {
        closed = false;
        // The socket opens asynchronously and reports back through this object's callbacks, which
        // OkHttp calls off the main thread.
        socket = client.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        JsonObject login = message("login");
        login.addProperty("room_id", roomId);
        login.addProperty("sign", sign);
        login.add("user", gson.toJsonTree(user));
        webSocket.send(login.toString());
        // Only a second or later open tells "relogin" observers, as a local message that is never
        // sent to the server; the first open just logs in.
        if (loggedInOnce) main.post(() -> route(message("relogin")));
        loggedInOnce = true;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // Parsing happens here on the socket thread; text that is not a JSON object throws before
        // anything is posted.
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        // Only routing is posted, so observers see messages on the main thread in arrival order.
        main.post(() -> route(json));
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Failures reach "disconnected" observers as a local message; nothing here reopens the
        // socket.
        main.post(() -> route(message("disconnected")));
    }

    private void route(JsonObject json) {
        // A message without message_type goes to the subject of the empty type.
        subject(json.has("message_type") ? json.get("message_type").getAsString() : "").onNext(json);
    }

    private PublishSubject<JsonObject> subject(String type) {
        PublishSubject<JsonObject> subject = subjects.get(type);
        if (subject == null) {
            subject = PublishSubject.create();
            // putIfAbsent settles a race between two callers: the loser drops its new subject and
            // uses the stored one.
            PublishSubject<JsonObject> old = subjects.putIfAbsent(type, subject);
            if (old != null) subject = old;
        }
        return subject;
    }

    private static JsonObject message(String type) {
        JsonObject json = new JsonObject();
        json.addProperty("message_type", type);
        return json;
    }

    /**
     * Creates the subject if needed, so subscribing before the first message of a type works; a
     * PublishSubject does not replay, so earlier messages are missed.
     */
    public Observable<JsonObject> getObservableOf(String type) {
        return subject(type);
    }

    public <T> Observable<T> getObservableOf(String type, Class<T> cls) {
        // Each message is converted per subscriber; a message Gson cannot map ends that
        // subscriber's stream with onError.
        return subject(type).map(json -> gson.fromJson(json, cls));
    }

    public boolean send(JsonObject message) {
        // False when connect never ran, after close, or when OkHttp refuses to queue the text.
        return socket != null && !closed && socket.send(message.toString());
    }

    private void send(String type, Object body) {
        // body must serialize to a JSON object; null gives an empty one, so requestUserActive
        // sends just {"message_type":"user_active_req"}.
        JsonObject json = body == null ? new JsonObject() : gson.toJsonTree(body).getAsJsonObject();
        json.addProperty("message_type", type);
        send(json);
    }

    public Observable<LPMediaModel> getObservableOfMediaPublishDeny() {
        return getObservableOf("media_publish_deny", LPMediaModel.class);
    }

    public Observable<LPMediaModel> getObservableOfMediaRepublishDeny() {
        return getObservableOf("media_republish_deny", LPMediaModel.class);
    }

    public Observable<LPResRoomActiveUserListModel> getObservableOfUserActive() {
        return getObservableOf("user_active_res", LPResRoomActiveUserListModel.class);
    }

    public Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApply() {
        // Apply and withdrawal share the "speak_apply" type and differ only in speak_state; 0 is
        // an apply.
        return getObservableOf("speak_apply", LPResRoomStuSpeakApplyModel.class).filter(model -> model.speak_state == 0);
    }

    /**
     * An applicant who withdrew (speak state 1 on the apply).
     */
    public Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApplyDeny() {
        return getObservableOf("speak_apply", LPResRoomStuSpeakApplyModel.class).filter(model -> model.speak_state == 1);
    }

    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyRes() {
        return getObservableOf("speak_apply_res", LPResRoomMediaControlModel.class);
    }

    /**
     * The answers to applies, as sent by a teacher or assistant, for the others of them.
     */
    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyResResult() {
        return getObservableOf("speak_apply_res_result", LPResRoomMediaControlModel.class);
    }

    public Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControl() {
        return getObservableOf("media_remote_control", LPResRoomMediaControlModel.class);
    }

    public Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControlDeny() {
        return getObservableOf("media_remote_control_deny", LPResRoomMediaControlModel.class);
    }

    public Observable<LPReRoomStudentAuthModel> getObservableOfStudentDrawingAuth() {
        return getObservableOf("student_drawing_auth", LPReRoomStudentAuthModel.class);
    }

    public Observable<LPPresenterChangeModel> getObservableOfPresenterChange() {
        return getObservableOf("presenter_change", LPPresenterChangeModel.class);
    }

    public void requestUserActive() {
        send("user_active_req", null);
    }

    public void requestMediaRemoteControlTrigger(LPResRoomMediaControlModel model) {
        send("media_remote_control", model);
    }

    public void requestStuSpeakApply(IUserModel user) {
        LPResRoomStuSpeakApplyModel model = new LPResRoomStuSpeakApplyModel();
        // The user must be an LPUserModel; any other IUserModel fails this cast.
        model.from = (LPUserModel) user;
        model.speak_state = 0;
        send("speak_apply", model);
    }

    /**
     * Agrees (speak state 2) or refuses (1) an apply; a user refusing their own apply withdraws it.
     */
    public void responseStuSpeakApply(LPUserModel user, boolean agree) {
        LPResRoomMediaControlModel model = new LPResRoomMediaControlModel();
        model.user = user;
        // Agreeing turns both audio and video on; refusing sends state 1 with both off.
        model.speak_state = agree ? 2 : 1;
        model.audio_on = agree;
        model.video_on = agree;
        send("speak_apply_res", model);
        // The answer goes out first; only a refusal of the logged-in user's own apply adds the
        // speak_apply withdrawal.
        if (user.equals(this.user) && !agree) {
            LPResRoomStuSpeakApplyModel withdraw = new LPResRoomStuSpeakApplyModel();
            withdraw.from = user;
            withdraw.speak_state = 1;
            send("speak_apply", withdraw);
        }
    }

    public void requestSwitchPresenter(String userId) {
        LPPresenterChangeModel model = new LPPresenterChangeModel();
        model.presenterId = userId;
        send("presenter_change", model);
    }

    public void requestStudentDrawingAuth(boolean changed, LPReRoomStudentAuthModel model) {
        send("student_drawing_auth", model);
    }

    public void requestMediaPublish(LPMediaModel model) {
        send("media_publish", model);
    }

    public void close() {
        // Set first, so send refuses anything sent from here on, including from observers
        // completed below.
        closed = true;
        if (socket != null) socket.close(1000, "leave");
        // Completing ends every subscriber's stream; clearing lets a later connect start with
        // fresh subjects.
        for (PublishSubject<JsonObject> subject : subjects.values()) subject.onComplete();
        subjects.clear();
    }
}
