// Stand-in for Aria's DownloadTarget (com.arialyy.aria): one URL to download to a file.
package com.arialyy.aria.core.download;

public class DownloadTarget {
    private final String url;
    private String filePath;

    DownloadTarget(String url) {
        this.url = url;
    }

    public DownloadTarget setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public void start() {
        DownloadReceiver.start(url, filePath);
    }
}
