package com.nj.baijiayun.downloader.listener;

import com.nj.baijiayun.downloader.realmbean.DownloadItem;

/**
 * A DownloadListener that does nothing, to override only the calls of interest.
 */
public class DownloadListenerAdapter implements DownloadListener {
    @Override
    public void onStart(DownloadItem item) {
    }

    @Override
    public void onProgress(DownloadItem item) {
    }

    @Override
    public void onFinish(DownloadItem item) {
    }

    @Override
    public void onError(DownloadItem item, Throwable error) {
    }
}
