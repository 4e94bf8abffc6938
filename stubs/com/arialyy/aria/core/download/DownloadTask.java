// Stand-in for Aria's DownloadTask (com.arialyy.aria): one download's URL, file and progress.
package com.arialyy.aria.core.download;

public class DownloadTask {
    private final String key;
    private final String downloadPath;
    volatile long currentProgress;
    volatile long fileSize;

    DownloadTask(String key, String downloadPath) {
        this.key = key;
        this.downloadPath = downloadPath;
    }

    /** The download URL. */
    public String getKey() {
        return key;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /** Bytes written so far. */
    public long getCurrentProgress() {
        return currentProgress;
    }

    /** Length in bytes, or -1 when the server does not say. */
    public long getFileSize() {
        return fileSize;
    }
}
