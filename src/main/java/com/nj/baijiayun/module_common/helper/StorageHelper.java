package com.nj.baijiayun.module_common.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageHelper {
    /**
     * The app's picture folder on external storage (internal storage when there is none), made if
     * missing.
     */
    public static String getAlbumDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
