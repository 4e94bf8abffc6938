package com.baijiayun.videoplayer.listeners;

import java.util.Map;

/**
 * Gets the play statistics of a source when it ends, stops, switches or is released.
 */
public interface OnPlayerReportListener {
    void onReport(Map<String, Object> report);
}
