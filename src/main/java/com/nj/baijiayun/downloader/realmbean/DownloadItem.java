/*
 * Holds one download. DownloadStore reads and writes the public fields directly, while callers
 * read them through the getters. getProgress derives a percentage from the two sizes and the
 * status.
 */
package com.nj.baijiayun.downloader.realmbean;

/**
 * One download as stored in the downloader's database. downloadStatus: 1 finished, 2 downloading,
 * 3 waiting, 4 paused, 5 failed. Sizes are bytes, the speed bytes per second, startTime when it
 * was added (ms).
 */
public class DownloadItem {
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAITING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_FAILED = 5;
    /**
     * These values match the ordinals of DownloadQuery.DownloadType.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_PLAYBACK = 1;

    // written by the downloader
    public long id;
    public String uid;
    public String itemId;
    public String fileName;
    public int type;
    public String videoId;
    public String roomId;
    public String sessionId;
    public String token;
    public String url;
    public String filePath;
    public long fileSize;
    public long currentSize;
    /**
     * DownloadStore has no column for this field, so it is never written to or read from the
     * database.
     */
    public long downloadSpeed;
    public int downloadStatus;
    public long startTime;
    public DownloadParent parent;

    public long getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public DownloadParent getParent() {
        return parent;
    }

    /**
     * Percent done, 0 to 100 (0 while the size is unknown).
     */
    public int getProgress() {
        // A finished download reports 100 whatever its sizes hold.
        if (downloadStatus == STATUS_FINISHED) return 100;
        // The multiplication by 100 is done in long before the division. For example, 512 of 2048
        // gives 51200 / 2048 = 25, and 1023 of 1024 truncates to 99.
        return fileSize <= 0 ? 0 : (int) (currentSize * 100 / fileSize);
    }
}
