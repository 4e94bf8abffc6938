package com.nj.baijiayun.module_common.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FilePathHelper {
    /**
     * The folder downloaded course files go to: the app's external downloads folder, or internal
     * storage when there is none.
     */
    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return dir.getAbsolutePath();
    }
}
