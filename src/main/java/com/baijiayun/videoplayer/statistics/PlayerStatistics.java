/*
 * Collects playback figures for one source at a time and sends them as a map to every registered
 * report listener. setVideoSource first flushes the previous source, then opens a fresh report
 * with url, id, definition, cdn and size, which onCdnSwitched and onDefinitionChanged overwrite
 * while playing. onStatusChange runs a played-time clock, and onPlayerEvent and onSeekStart count
 * bufferings and seeks. flush adds the user, package, counters and current position, gives each
 * listener its own copy, then clears the report and counters. It runs on completion, stop, a new
 * source and release.
 */
package com.baijiayun.videoplayer.statistics;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnPlayerReportListener;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts what happens to one source (time played, seeks, buffering, CDN and definition changes)
 * and hands the figures to the report listeners when the source ends, stops, is replaced or the
 * player is released.
 */
public class PlayerStatistics {
    /**
     * setVideoSource resets this to true, so a caller marking a local file must set it false after
     * setVideoSource, not before.
     */
    public boolean isOnlineVideo = true;
    /**
     * flush iterates over a snapshot of this list, so a listener added from inside onReport does
     * not break the loop.
     */
    private final List<OnPlayerReportListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null means no source is open; flush then only resets the counters and sends nothing.
     */
    private Map<String, Object> report;
    private IPlayer player;
    private String userName, identity, packageName;
    /**
     * startedAt is -1 while the clock is stopped, otherwise the elapsedRealtime of the last start
     * or flush; playedMs sums the closed stretches.
     */
    private long startedAt = -1, playedMs;
    private int seeks, bufferings, cdnSwitches;

    public void bindPlayer(IPlayer player) {
        this.player = player;
    }

    public void setContext(Context context) {
        if (context != null) packageName = context.getPackageName();
    }

    public void setUserInfo(String userName, String identity) {
        this.userName = userName;
        this.identity = identity;
    }

    public void addReportListener(OnPlayerReportListener listener) {
        listeners.add(listener);
    }

    public void setVideoSource(String uri, VideoItem item, VideoDefinition definition, String cdn, long size) {
        // The previous source's figures go out under its own url and cdn before the new keys
        // overwrite them.
        flush();
        report = new HashMap<>();
        isOnlineVideo = true;
        put("url", uri);
        // A missing item or definition is reported as id 0 and an empty definition rather than
        // left out.
        put("video_id", item == null ? 0L : item.videoId);
        put("definition", definition == null ? "" : definition.getType());
        put("cdn", cdn);
        put("size", size);
    }

    private void put(String key, Object value) {
        // The report is created on demand, so a CDN or definition change before any setVideoSource
        // opens a report that the next flush will send.
        if (report == null) report = new HashMap<>();
        report.put(key, value);
    }

    public void onStatusChange(PlayerStatus status) {
        // Example: STARTED at 10000 ms and PAUSED at 14000 ms add 4000 to playedMs; a second
        // STARTED while the clock runs is ignored, so time is not counted twice.
        if (status == PlayerStatus.STATE_STARTED) {
            if (startedAt < 0) startedAt = SystemClock.elapsedRealtime();
        } else {
            if (startedAt >= 0) playedMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
            // Only completion and stop send the report; pauses and other states just stop the
            // clock.
            if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED || status == PlayerStatus.STATE_STOPPED) flush();
        }
    }

    public void onPlayerEvent(int code, Bundle data) {
        // Only buffering starts are counted, so each stall adds one whatever its length.
        if (code == OnPlayerEventListener.EVENT_CODE_BUFFERING_START) bufferings++;
    }

    public void onSeekStart() {
        seeks++;
    }

    public void onCdnSwitched(String uri, String cdn) {
        cdnSwitches++;
        put("url", uri);
        put("cdn", cdn);
    }

    public void onDefinitionChanged(String type, long size) {
        put("definition", type);
        put("size", size);
    }

    private void flush() {
        // With no open report the counters are discarded, and a running clock restarts from now so
        // earlier time is dropped.
        if (report == null) {
            playedMs = 0;
            seeks = bufferings = cdnSwitches = 0;
            if (startedAt >= 0) startedAt = SystemClock.elapsedRealtime();
            return;
        }
        // Time up to now is credited and the clock restarted, so play that goes on carries into
        // the next report without overlap.
        if (startedAt >= 0) {
            playedMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = SystemClock.elapsedRealtime();
        }
        if (packageName != null) put("package", packageName);
        put("online", isOnlineVideo);
        put("user_name", userName);
        put("user_identity", identity);
        put("played_ms", playedMs);
        put("seek_count", seeks);
        put("buffering_count", bufferings);
        put("cdn_switch_count", cdnSwitches);
        // The position is read at flush time, before a new source replaces the current one.
        put("position_ms", player == null ? 0 : player.getCurrentPosition());
        // Each listener gets its own copy, so one listener changing its map cannot affect another.
        for (OnPlayerReportListener listener : listeners) listener.onReport(new HashMap<>(report));
        report = null;
        playedMs = 0;
        seeks = bufferings = cdnSwitches = 0;
    }

    /**
     * Flushes the open report first, then drops listeners and player so later flushes reach no one
     * and report position 0.
     */
    public void release() {
        flush();
        listeners.clear();
        player = null;
    }
}
