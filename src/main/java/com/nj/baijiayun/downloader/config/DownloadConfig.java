package com.nj.baijiayun.downloader.config;

import android.content.Context;

import java.io.File;

/**
 * The downloader's settings: whose downloads are shown (uid), the player service's private domain
 * and the folder the files go to.
 */
public class DownloadConfig {
    private final Context context;
    private final String uid;
    private final String customDomain;
    private final File downloadDir;

    private DownloadConfig(Builder builder) {
        this.context = builder.context;
        this.uid = builder.uid;
        this.customDomain = builder.customDomain;
        this.downloadDir = builder.downloadDir;
    }

    public Context getContext() {
        return context;
    }

    public String getUid() {
        return uid;
    }

    public String getCustomDomain() {
        return customDomain;
    }

    public File getDownloadDir() {
        return downloadDir;
    }

    public static class Builder {
        private final Context context;
        private String uid = "0";
        private String customDomain;
        private File downloadDir;

        public Builder(Context context) {
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setCustomDomain(String customDomain) {
            this.customDomain = customDomain;
            return this;
        }

        public Builder setDownloadDir(File downloadDir) {
            this.downloadDir = downloadDir;
            return this;
        }

        /**
         * Without a folder set, files go to the app's external "video" folder (internal storage
         * when there is none).
         */
        public DownloadConfig build() {
            if (downloadDir == null) {
                downloadDir = context.getExternalFilesDir("video");
                if (downloadDir == null) downloadDir = new File(context.getFilesDir(), "video");
            }
            return new DownloadConfig(this);
        }
    }
}
