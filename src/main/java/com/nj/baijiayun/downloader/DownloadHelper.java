package com.nj.baijiayun.downloader;

import android.content.Context;

/**
 * Start-up of the downloads: what was waiting or running when the app stopped is queued again.
 * Call after DownloadManager.init.
 */
public class DownloadHelper {
    public static void init(Context context) {
        DownloadManager.restoreUnfinished();
    }
}
