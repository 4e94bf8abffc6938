// Stand-in for Aria's DownloadEntity (com.arialyy.aria): a download not yet complete.
package com.arialyy.aria.core.download;

public class DownloadEntity {
    private final String key;

    DownloadEntity(String key) {
        this.key = key;
    }

    /** The download URL. */
    public String getKey() {
        return key;
    }
}
