/*
 * Each sent message is parsed as a JSON object and emitted on a PublishSubject chosen by its
 * message_type. That subject is created on first use and shared by all senders and observers of
 * the type. Observers get the raw JSON or, through the typed getters, the JSON mapped by Gson to a
 * model. The latest notice_change message is kept so requestNotice can emit it again, and destroy
 * completes every subject and forgets them.
 */
package com.baijiayun.playback.mockserver;

import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.playback.bean.models.LPMediaModel;
import com.baijiayun.playback.bean.models.LPNoticeModel;
import com.baijiayun.playback.bean.models.LPPresenterChangeModel;
import com.baijiayun.playback.signalanalysisengine.signal.Signal;
import com.baijiayun.playback.util.PBJsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The room server as its clients see it: each message it sends out is routed by its
 * "message_type" to the observers of that type. A batch sent as a "seek" is preceded by a
 * "reset" message, so state kept from messages can be rebuilt from the batch.
 */
public class LPWSServer {
    public static final String RESET = "reset";
    private final Map<String, PublishSubject<JsonObject>> subjects = new ConcurrentHashMap<>();
    private LPNoticeModel lastNotice;

    public void onReconnect(BJWebSocketClient client) {
    }

    public void onFailure(BJWebSocketClient client, Throwable throwable) {
    }

    public void sendMessage(BJWebSocketClient client, String message) {
        JsonObject json = JsonParser.parseString(message).getAsJsonObject();
        // A message without message_type goes to the subject for the empty type; invalid JSON or a
        // non-object throws to the caller, ending a sendSignals batch there.
        String type = json.has("message_type") ? json.get("message_type").getAsString() : "";
        // Cached before emitting, so observers that call requestNotice during this emission
        // already get this notice.
        if ("notice_change".equals(type)) lastNotice = PBJsonUtils.gson.fromJson(json, LPNoticeModel.class);
        subject(type).onNext(json);
    }

    public void sendSignals(BJWebSocketClient client, List<? extends Signal> signals, String type) {
        if ("seek".equals(type)) {
            // Other batch types skip the reset and keep the cached notice.
            lastNotice = null;
            subject(RESET).onNext(new JsonObject());
        }
        for (Signal signal : signals) sendMessage(client, signal.getContent());
    }

    private PublishSubject<JsonObject> subject(String type) {
        PublishSubject<JsonObject> subject = subjects.get(type);
        if (subject == null) {
            subject = PublishSubject.create();
            // If another thread stored a subject first, that one is used, so each type has a
            // single subject.
            PublishSubject<JsonObject> old = subjects.putIfAbsent(type, subject);
            if (old != null) subject = old;
        }
        return subject;
    }

    public Observable<JsonObject> getObservableOf(String messageType) {
        return subject(messageType);
    }

    public <T> Observable<T> getObservableOf(String messageType, Class<T> cls) {
        // Each subscriber parses every message itself; a Gson failure ends that subscriber's
        // stream with an error.
        return subject(messageType).map(json -> PBJsonUtils.gson.fromJson(json, cls));
    }

    public Observable<LPMediaModel> getObservableOfMedia() {
        return getObservableOf("media_publish", LPMediaModel.class);
    }

    public Observable<LPMediaModel> getObservableOfMediaRepublish() {
        return getObservableOf("media_republish", LPMediaModel.class);
    }

    public Observable<LPPresenterChangeModel> getObservableOfPresenterChange() {
        return getObservableOf("presenter_change", LPPresenterChangeModel.class);
    }

    public Observable<LPNoticeModel> getObservableOfNoticeChange() {
        return getObservableOf("notice_change", LPNoticeModel.class);
    }

    /**
     * Sends the last notice out again (an empty one when there was none).
     */
    public void requestNotice() {
        // PublishSubject keeps no past items, so this goes to every current notice_change
        // observer, not just the caller.
        subject("notice_change").onNext(PBJsonUtils.toJsonObject(lastNotice == null ? new LPNoticeModel() : lastNotice));
    }

    public void destroy() {
        for (PublishSubject<JsonObject> subject : subjects.values()) subject.onComplete();
        // Later calls create fresh subjects.
        subjects.clear();
    }
}
