package com.nj.baijiayun.downloader.listener;

import com.nj.baijiayun.downloader.realmbean.DownloadItem;

/**
 * Told about one download's course: start, progress, end and failure.
 */
public interface DownloadListener {
    void onStart(DownloadItem item);

    void onProgress(DownloadItem item);

    void onFinish(DownloadItem item);

    void onError(DownloadItem item, Throwable error);
}
