package com.baijiayun.videoplayer.subtitle;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.videoplayer.IBJYVideoPlayer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows SRT subtitles (a local path or an http address) in step with the player: on each playing
 * time the cue covering that second goes to the listener, "" between cues.
 */
public class SubtitleEngine {
    /**
     * Parallel to texts: times.get(i) holds the start and end milliseconds of texts.get(i). Both
     * are replaced as whole new lists, never changed in place.
     */
    private volatile List<long[]> times = new ArrayList<>();
    private volatile List<String> texts = new ArrayList<>();
    private OnCubChangeListener listener;
    private boolean enabled = true;
    /**
     * The last text sent to the listener; starting at "" means nothing fires until the first cue
     * appears.
     */
    private String shown = "";
    private Thread loader;

    public SubtitleEngine(IBJYVideoPlayer player) {
        // The position is treated as seconds and multiplied by 1000, so position 12 is matched as
        // 12000 ms.
        player.addOnPlayingTimeChangeListener((position, duration) -> onTime(position * 1000L));
    }

    public void addCubChangeListener(OnCubChangeListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling clears the text at once; after re-enabling, text returns on the next
        // playing-time tick.
        if (!enabled) show("");
    }

    public void loadSubtitle(String path) {
        Handler main = new Handler(Looper.getMainLooper());
        loader = new Thread(() -> {
            List<long[]> t = new ArrayList<>();
            List<String> x = new ArrayList<>();
            // Any path starting with "http" (https included) is fetched as a URL; anything else is
            // opened as a file.
            try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path.replaceFirst("^file://", ""))) {
                parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)), t, x);
            } catch (Exception e) {
                // Any read or parse failure leaves both lists empty, so the old subtitle is
                // cleared rather than replaced by half a file.
                t.clear();
                x.clear();
            }
            // The new lists are published together from the main looper once loading has finished.
            main.post(() -> {
                times = t;
                texts = x;
            });
        }, "subtitle");
        loader.start();
    }

    /**
     * A line with "-->" opens a cue, later non-empty lines are joined with newlines, and a blank
     * line closes it. Lines while no cue is open, such as the index numbers, are ignored. A last
     * cue with no trailing blank line is kept by the check after the loop.
     */
    static void parse(BufferedReader reader, List<long[]> times, List<String> texts) throws java.io.IOException {
        String line;
        long[] cue = null;
        StringBuilder text = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            // A byte order mark is stripped so the first line parses like the rest.
            line = line.replace("\uFEFF", "").trim();
            if (line.contains("-->")) {
                String[] parts = line.split("-->");
                // Example: "00:01:02,500 --> 00:01:05,000" gives the range 62500 to 65000.
                cue = new long[]{toMs(parts[0]), toMs(parts[1])};
                text.setLength(0);
            } else if (line.isEmpty()) {
                if (cue != null) {
                    times.add(cue);
                    texts.add(text.toString());
                }
                cue = null;
            } else if (cue != null) {
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
        }
        if (cue != null) {
            times.add(cue);
            texts.add(text.toString());
        }
    }

    private static long toMs(String time) {
        String[] hms = time.trim().replace(',', '.').split(":");
        // Trace: "00:01:02,500" becomes "00:01:02.500", then 0*3600 + 1*60 + 2.5 = 62.5 s, then
        // 62500 ms.
        return (long) ((Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2])) * 1000);
    }

    private void onTime(long ms) {
        if (!enabled) return;
        String text = "";
        // A linear scan with an end-exclusive range; where cues overlap, the earlier one in the
        // file wins.
        for (int i = 0; i < times.size(); i++) {
            if (ms >= times.get(i)[0] && ms < times.get(i)[1]) {
                text = texts.get(i);
                break;
            }
        }
        show(text);
    }

    private void show(String text) {
        // Repeated text is dropped, so the listener hears only changes, including the change to ""
        // between cues.
        if (text.equals(shown)) return;
        shown = text;
        if (listener != null) listener.onCubChange(text);
    }

    public void destroy() {
        // Interrupts the loader, detaches the listener and empties the cues, so later ticks reach
        // no listener.
        if (loader != null) loader.interrupt();
        listener = null;
        times = new ArrayList<>();
        texts = new ArrayList<>();
    }
}
