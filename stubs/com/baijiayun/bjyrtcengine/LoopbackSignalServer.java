// Stand-in for the vendor's live servers, on 127.0.0.1: a plain websocket server (RFC 6455) with
// the SFU signalling server at /signal (join, publish, subscribe, unpublish, unsubscribe,
// get-servers, as SFUSession speaks them; SDP answers mirror the offers, no media is relayed) and
// a room server at /room that relays each room's messages to its users, answers login and the
// active user list from the media each user published, and tells users in and out.
package com.baijiayun.bjyrtcengine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoopbackSignalServer {
    private static LoopbackSignalServer instance;
    private final ServerSocket serverSocket;
    private final List<Conn> connections = new CopyOnWriteArrayList<>();
    private final Map<String, Conn> publishers = new ConcurrentHashMap<>();
    /** room id -> user id -> active entry (user with media on) */
    private final Map<String, Map<String, JsonObject>> active = new ConcurrentHashMap<>();
    private final Map<String, String> presenters = new ConcurrentHashMap<>();

    /**
     * Starts the server once; its address, ws://127.0.0.1:port.
     */
    public static synchronized String start() {
        try {
            if (instance == null) instance = new LoopbackSignalServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "ws://127.0.0.1:" + instance.serverSocket.getLocalPort();
    }

    private LoopbackSignalServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket), "live-server-conn").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "live-server");
        accept.setDaemon(true);
        accept.start();
    }

    private class Conn {
        final Socket socket;
        final OutputStream out;
        String path, peerId, roomId;
        JsonObject user;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(JsonObject message) {
            byte[] data = message.toString().getBytes(StandardCharsets.UTF_8);
            try {
                out.write(0x81);
                if (data.length < 126) out.write(data.length);
                else if (data.length < 65536) out.write(new byte[]{126, (byte) (data.length >> 8), (byte) data.length});
                else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) out.write((int) ((long) data.length >> (8 * i)));
                }
                out.write(data);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private void serve(Socket socket) {
        Conn conn = null;
        try {
            conn = new Conn(socket);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String requestLine = readLine(in), key = null, protocol = null, line;
            while (!(line = readLine(in)).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim().toLowerCase(), value = line.substring(colon + 1).trim();
                if (name.equals("sec-websocket-key")) key = value;
                if (name.equals("sec-websocket-protocol")) protocol = value.split(",")[0].trim();
            }
            String target = requestLine.split(" ")[1];
            conn.path = target.split("\\?")[0];
            if (target.contains("userNumber=")) conn.peerId = target.replaceAll(".*userNumber=([^&]*).*", "$1");
            // The handshake checks neither the method, the Upgrade header nor
            // Sec-WebSocket-Version, which RFC 6455 has a server verify. A request with no key
            // still gets a 101 reply.
            String accept = java.util.Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
            conn.out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n" + (protocol != null ? "Sec-WebSocket-Protocol: " + protocol + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.UTF_8));
            conn.out.flush();
            connections.add(conn);
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) break;
                long length = b1 & 0x7F;
                if (length == 126) length = in.readUnsignedShort();
                else if (length == 127) length = in.readLong();
                byte[] mask = new byte[4];
                // Frames from the client are accepted without a mask, and the RSV bits of b0 are
                // never checked. RFC 6455 has a server fail the connection in both cases.
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = b0 & 0x0F;
                // A Close frame ends the read loop and the socket is closed without a Close frame
                // going back, which RFC 6455 expects an endpoint to send first.
                if (opcode == 8) break;
                if (opcode == 9) {
                    synchronized (conn) {
                        conn.out.write(0x8A);
                        conn.out.write(payload.length);
                        conn.out.write(payload);
                    }
                    continue;
                }
                if (opcode == 10) continue;
                message.write(payload);
                if ((b0 & 0x80) == 0) continue;
                String text = new String(message.toByteArray(), StandardCharsets.UTF_8);
                message.reset();
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                if ("/signal".equals(conn.path)) onSignal(conn, json);
                else onRoom(conn, json);
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            if (conn != null) {
                connections.remove(conn);
                conn.close();
                onClosed(conn);
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') sb.append((char) c);
        if (c < 0 && sb.length() == 0) throw new IOException("closed");
        return sb.toString();
    }

    private static JsonObject message(String key, String type) {
        JsonObject json = new JsonObject();
        json.addProperty(key, type);
        return json;
    }

    private static String answer(String offer) {
        return offer.replace("a=sendonly", "a=recv_").replace("a=recvonly", "a=sendonly").replace("a=recv_", "a=recvonly");
    }

    private void toSignalPeers(JsonObject message) {
        for (Conn c : connections) if ("/signal".equals(c.path)) c.send(message);
    }

    private void onSignal(Conn conn, JsonObject json) {
        String type = json.has("type") ? json.get("type").getAsString() : "";
        switch (type) {
            case "join": {
                JsonObject joined = message("type", "joined");
                joined.addProperty("sessionId", UUID.randomUUID().toString());
                joined.addProperty("userId", conn.peerId);
                joined.add("stun_servers", new JsonArray());
                conn.send(joined);
                for (String peer : publishers.keySet()) {
                    JsonObject ready = message("type", "pub-ready");
                    ready.addProperty("userId", peer);
                    conn.send(ready);
                }
                break;
            }
            case "publish": {
                JsonObject pubAnswer = message("type", "pub-answer");
                pubAnswer.addProperty("sdp", answer(json.get("sdp").getAsString()));
                conn.send(pubAnswer);
                publishers.put(conn.peerId, conn);
                JsonObject ready = message("type", "pub-ready");
                ready.addProperty("userId", conn.peerId);
                ready.addProperty("server", "127.0.0.1");
                toSignalPeers(ready);
                break;
            }
            case "subscribe": {
                String feed = json.get("feed").getAsString();
                if (!publishers.containsKey(feed)) {
                    JsonObject error = new JsonObject();
                    JsonObject detail = new JsonObject();
                    detail.addProperty("code", 50006);
                    detail.addProperty("message", feed + " has not published");
                    error.add("error", detail);
                    conn.send(error);
                    break;
                }
                JsonObject subAnswer = message("type", "sub-answer");
                subAnswer.addProperty("feed", feed);
                subAnswer.addProperty("sdp", answer(json.get("sdp").getAsString()));
                conn.send(subAnswer);
                break;
            }
            case "unpublish":
                unpublish(conn);
                break;
            case "unsubscribe": {
                JsonObject unsubscribed = message("type", "unsubscribed");
                unsubscribed.add("feed", json.get("feed"));
                conn.send(unsubscribed);
                break;
            }
            case "get-servers": {
                JsonObject servers = message("type", "get-servers");
                servers.addProperty("servers", "127.0.0.1");
                conn.send(servers);
                break;
            }
            default:
                break;
        }
    }

    private void unpublish(Conn conn) {
        if (conn.peerId == null || publishers.remove(conn.peerId) == null) return;
        JsonObject unpublished = message("type", "unpublished");
        unpublished.addProperty("userId", conn.peerId);
        toSignalPeers(unpublished);
    }

    private void toRoom(String roomId, JsonObject message, Conn except) {
        for (Conn c : connections)
            if ("/room".equals(c.path) && roomId != null && roomId.equals(c.roomId) && c != except) c.send(message);
    }

    private Map<String, JsonObject> activeOf(String roomId) {
        Map<String, JsonObject> map = active.get(roomId);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            Map<String, JsonObject> old = active.putIfAbsent(roomId, map);
            if (old != null) map = old;
        }
        return map;
    }

    private void onRoom(Conn conn, JsonObject json) {
        String type = json.has("message_type") ? json.get("message_type").getAsString() : "";
        if (conn.roomId == null && !"login".equals(type)) return;
        switch (type) {
            case "login": {
                conn.roomId = json.get("room_id").getAsString();
                conn.user = json.getAsJsonObject("user");
                JsonObject res = message("message_type", "login_res");
                res.addProperty("code", 0);
                conn.send(res);
                JsonObject in = message("message_type", "user_in");
                in.add("user", conn.user);
                toRoom(conn.roomId, in, conn);
                break;
            }
            case "user_active_req": {
                JsonObject res = message("message_type", "user_active_res");
                JsonArray list = new JsonArray();
                for (JsonObject entry : activeOf(conn.roomId).values()) list.add(entry);
                res.add("user_list", list);
                if (presenters.containsKey(String.valueOf(conn.roomId))) res.addProperty("presenter_id", presenters.get(conn.roomId));
                conn.send(res);
                break;
            }
            case "media_publish": {
                JsonObject user = json.has("user") ? json.getAsJsonObject("user") : conn.user;
                boolean videoOn = json.has("video_on") && json.get("video_on").getAsBoolean();
                boolean audioOn = json.has("audio_on") && json.get("audio_on").getAsBoolean();
                if (user != null && user.has("id")) {
                    if (videoOn || audioOn) {
                        JsonObject entry = user.deepCopy();
                        entry.addProperty("video_on", videoOn);
                        entry.addProperty("audio_on", audioOn);
                        activeOf(conn.roomId).put(user.get("id").getAsString(), entry);
                    } else {
                        activeOf(conn.roomId).remove(user.get("id").getAsString());
                    }
                }
                toRoom(conn.roomId, json, null);
                break;
            }
            case "presenter_change":
                if (json.has("presenter_id")) presenters.put(conn.roomId, json.get("presenter_id").getAsString());
                toRoom(conn.roomId, json, null);
                break;
            case "speak_apply":
                toRoom(conn.roomId, json, conn);
                break;
            default:
                toRoom(conn.roomId, json, null);
                break;
        }
    }

    private void onClosed(Conn conn) {
        if ("/signal".equals(conn.path)) {
            unpublish(conn);
            return;
        }
        if (conn.roomId == null || conn.user == null || !conn.user.has("id")) return;
        JsonElement id = conn.user.get("id");
        activeOf(conn.roomId).remove(id.getAsString());
        JsonObject out = message("message_type", "user_out");
        out.add("user_id", id);
        toRoom(conn.roomId, out, conn);
    }
}
