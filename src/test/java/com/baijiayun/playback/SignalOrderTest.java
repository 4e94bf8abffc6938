package com.baijiayun.playback;

import static org.junit.Assert.assertEquals;

import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.dataloader.SignalAnalysisLoader;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.signalanalysisengine.signal.Signal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A recording's signals are replayed by time: the "all" file and the chat files (each taken from
 * its first second up to the next one's) merge in offset order, a signal of the same second keeps
 * its file order, each position hands on only what has become due, and a seek hands on the whole
 * past as one batch.
 */
public class SignalOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final List<String> got = new ArrayList<>();

    private PBRoomData.FileUrl file(String name, String... lines) throws Exception {
        PBRoomData.FileUrl url = new PBRoomData.FileUrl();
        url.localFile = dir.newFile(name);
        Files.write(url.localFile.toPath(), List.of(lines));
        return url;
    }

    private static String line(int offset, String type, String extra) {
        return "{\"offset\":" + offset + ",\"message_type\":\"" + type + "\"" + extra + "}";
    }

    @Test
    public void signalsAreHandedOnInTimeOrder() throws Exception {
        PBRoomData room = new PBRoomData();
        room.signal = new PBRoomData.PBSignal();
        room.signal.all = file("all", line(5, "b", ""), line(0, "a", ""), "", line(5, "c", ""), line(9, "d", ""));
        room.signal.chat = new PBRoomData.FileUrl[]{
                file("chat0", line(1, "message_receive", ",\"from\":{\"type\":0}"), line(3, "message_receive", ",\"from\":{\"type\":1}"),
                        line(7, "late", "")),
                file("chat1", line(6, "message_receive", ",\"from\":{\"type\":2}"))};
        SAEngine engine = new SAEngine();
        engine.setOnSignalListener(new SAEngine.OnSignalListener() {
            @Override
            public void onSignalRecv(SAEngine e, List<? extends Signal> signals) {
                StringBuilder b = new StringBuilder();
                for (Signal s : signals) b.append(s.offset).append(s.messageType.charAt(0));
                got.add(b.toString());
            }

            @Override
            public void onSignalRecv(SAEngine e, List<? extends Signal> signals, String type) {
                onSignalRecv(e, signals);
                got.add(type);
            }
        });
        new SignalAnalysisLoader(engine).analyzeRoomData(room).blockingFirst();

        engine.updatePosition(4);
        assertEquals(List.of(), got);
        engine.start();
        engine.updatePosition(5);
        engine.updatePosition(5);
        engine.pause();
        engine.updatePosition(8);
        engine.start();
        assertEquals(List.of("0a1m3m", "5b5c", "6m"), got);

        got.clear();
        engine.setMessageModeTAOnly(true);
        engine.seekTo(3);
        engine.updatePosition(20);
        assertEquals(List.of("0a3m", "seek", "5b5c6m9d"), got);
    }
}
