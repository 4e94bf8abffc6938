package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One line of a signal file: a room message (JSON, with its "message_type") and "offset", the
 * second of the recording at which it happened.
 */
public class Signal {
    public final int offset;
    public final String messageType;
    /**
     * Type of the sender of a chat message (1 teacher, 2 assistant), else -1.
     */
    public final int fromType;
    private final String content;

    public Signal(String line) {
        JsonObject json = JsonParser.parseString(line).getAsJsonObject();
        content = line;
        offset = json.has("offset") ? json.get("offset").getAsInt() : 0;
        messageType = json.has("message_type") ? json.get("message_type").getAsString() : "";
        JsonObject from = json.has("from") && json.get("from").isJsonObject() ? json.getAsJsonObject("from") : null;
        fromType = from != null && from.has("type") ? from.get("type").getAsInt() : -1;
    }

    public String getContent() {
        return content;
    }
}
