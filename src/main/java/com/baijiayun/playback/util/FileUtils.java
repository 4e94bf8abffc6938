package com.baijiayun.playback.util;

import java.io.File;

public class FileUtils {
    /**
     * Deletes a file or a whole folder; what cannot be deleted stays.
     */
    public static void safeDeleteFile(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) safeDeleteFile(child);
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }
}
