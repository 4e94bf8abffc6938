package com.baijiayun.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers where each video was left, in seconds, in shared preferences. A video watched to its
 * last five seconds starts again from 0.
 */
class BreakPointMemory {
    private SharedPreferences prefs;

    BreakPointMemory(Context context) {
        prefs = context.getSharedPreferences("bjy_break_point", Context.MODE_PRIVATE);
    }

    void updatePosition(long videoId, int position, int duration) {
        savePosition(videoId, position, duration);
    }

    void savePosition(long videoId, int position, int duration) {
        if (prefs == null) return;
        prefs.edit().putInt(String.valueOf(videoId), duration > 0 && position >= duration - 5 ? 0 : position).apply();
    }

    int getPosition(long videoId) {
        return prefs == null ? 0 : prefs.getInt(String.valueOf(videoId), 0);
    }

    void release() {
        prefs = null;
    }
}
