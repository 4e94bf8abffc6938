/*
 * analyzeSignalFiles loads and sorts the signal list; updatePosition, start and seekTo then move a
 * shared cursor over it under the object's lock and call the listener outside that lock. Normal
 * batches use the two-argument callback, seeks the three-argument one. The position is kept while
 * paused, so start hands on what fell due meanwhile.
 */
package com.baijiayun.playback.signalanalysisengine;

import com.baijiayun.playback.signalanalysisengine.model.MsgFileSegment;
import com.baijiayun.playback.signalanalysisengine.signal.Signal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Replays a recording's signals in step with its video: they are read from the signal files and
 * ordered by offset (signals of the same second keep their file order), and while started each
 * position update hands on those that have become due. A seek hands on, as one "seek" batch, every
 * signal up to the new position, so the room can be rebuilt as it was then.
 */
public class SAEngine {
    public static final String TYPE_SEEK = "seek";

    public interface OnSignalListener {
        void onSignalRecv(SAEngine engine, List<? extends Signal> signals);

        void onSignalRecv(SAEngine engine, List<? extends Signal> signals, String type);
    }

    private final List<Signal> signals = new ArrayList<>();
    private OnSignalListener listener;
    /**
     * cursor indexes the next signal not yet handed on; position is the last one reported and is
     * compared directly with offsets.
     */
    private int cursor, position;
    private boolean started, taOnly;

    public void setOnSignalListener(OnSignalListener listener) {
        this.listener = listener;
    }

    public void analyzeSignalFiles(File allFile, MsgFileSegment[] segments) {
        List<Signal> list = new ArrayList<>();
        read(allFile, list, Integer.MIN_VALUE, Integer.MAX_VALUE);
        for (MsgFileSegment segment : segments) {
            // The all-signals file is read without bounds; each segment keeps only offsets in its
            // range, with a negative start meaning no lower bound.
            read(segment.localFile, list, segment.startOffset < 0 ? Integer.MIN_VALUE : segment.startOffset, segment.endOffset);
        }
        // The sort is stable, so at equal offsets lines of the all-signals file come before those
        // of the segments, in segment order.
        Collections.sort(list, Comparator.comparingInt(s -> s.offset));
        synchronized (this) {
            signals.clear();
            signals.addAll(list);
            // Reset so the next update hands on everything up to the current position.
            cursor = 0;
        }
    }

    private static void read(File file, List<Signal> into, int from, int to) {
        // A missing file adds nothing; blank lines are skipped, and a line that fails to parse
        // stops reading of that file, keeping the signals read before it.
        if (file == null || !file.exists()) return;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                Signal signal = new Signal(line);
                if (signal.offset >= from && signal.offset <= to) into.add(signal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatePosition(int position) {
        List<Signal> due = new ArrayList<>();
        synchronized (this) {
            this.position = position;
            if (!started) return;
            // Example: offsets 0, 5, 5, 9, cursor 0 and position 6 deliver three signals and leave
            // cursor at 3; position 8 then delivers none. The cursor never moves back; only seekTo
            // rescans.
            while (cursor < signals.size() && signals.get(cursor).offset <= position) {
                Signal signal = signals.get(cursor++);
                if (accept(signal)) due.add(signal);
            }
        }
        OnSignalListener l = listener;
        if (!due.isEmpty() && l != null) l.onSignalRecv(this, due);
    }

    private boolean accept(Signal signal) {
        // With taOnly on, received chat messages pass only from sender type 1 or 2; every other
        // message type always passes.
        return !taOnly || !"message_receive".equals(signal.messageType) || signal.fromType == 1 || signal.fromType == 2;
    }

    public void start() {
        started = true;
        updatePosition(position);
    }

    public void pause() {
        started = false;
    }

    public void seekTo(int position) {
        List<Signal> due = new ArrayList<>();
        synchronized (this) {
            this.position = position;
            cursor = 0;
            while (cursor < signals.size() && signals.get(cursor).offset <= position) {
                Signal signal = signals.get(cursor++);
                if (accept(signal)) due.add(signal);
            }
        }
        OnSignalListener l = listener;
        // Sent even when empty, and whether or not the engine is started.
        if (l != null) l.onSignalRecv(this, due, TYPE_SEEK);
    }

    public void setMessageModeTAOnly(boolean taOnly) {
        this.taOnly = taOnly;
    }

    public synchronized void destroy() {
        started = false;
        listener = null;
        signals.clear();
    }
}
