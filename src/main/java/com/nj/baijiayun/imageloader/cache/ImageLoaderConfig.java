/*
 * Lazily creates one shared config that holds the image cache folder name and adds up the bytes
 * under it. getInstance is synchronized and builds the instance on its first call; later calls
 * ignore their context. getCacheSize sums the folder under the internal cache directory and, when
 * one exists, the folder under the external cache directory. It then scales the total by 1024 up
 * to GB.
 */
package com.nj.baijiayun.imageloader.cache;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Knows where the image disk cache lives (a folder of that name in the app's internal and external
 * cache directories) and tells its size.
 */
public class ImageLoaderConfig {
    private static ImageLoaderConfig instance;
    private final Context context;
    /**
     * A name relative to each cache directory. setCacheDir changes which folder getCacheSize
     * measures.
     */
    private String cacheDir = "image_manager_disk_cache";

    /**
     * Protected, so a subclass can build an instance. The application context is kept when there
     * is one, so the shared instance does not hold an activity.
     */
    protected ImageLoaderConfig(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized ImageLoaderConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderConfig(context);
        }
        return instance;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * The cache's size on disk, e.g. "0.00B", "12.50KB", "3.20MB".
     */
    public String getCacheSize() {
        long size = sizeOf(new File(context.getCacheDir(), cacheDir));
        if (context.getExternalCacheDir() != null) {
            size += sizeOf(new File(context.getExternalCacheDir(), cacheDir));
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // For example, 3355443 bytes becomes 3276.8 KB and then "3.20MB". Values stop at GB
        // however large they are.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    private static long sizeOf(File file) {
        // A missing folder is not a file and listFiles returns null for it, so it counts as 0
        // bytes.
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }
}
