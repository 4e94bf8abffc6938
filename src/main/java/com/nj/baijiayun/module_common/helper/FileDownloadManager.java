/*
 * Downloads attachments through Aria and opens local files in a matching viewer app. downloadFile
 * sends images straight to a photo preview. Other files first get storage permission; an existing
 * complete file is reused, otherwise this singleton registers with Aria and starts a task keyed by
 * URL. Aria then calls the annotated taskUpdate, taskComplete and taskFail methods, which find the
 * caller's DownloadCallback by that same URL. The static open methods resolve a MIME type from
 * OpenFileUtils' table and launch ACTION_VIEW through FileProvider7.
 */
package com.nj.baijiayun.module_common.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.baijiayun.basic.activity.PhotoPreviewActivity;
import com.baijiayun.basic.libwapper.permissions.PerMissionsManager;
import com.baijiayun.basic.libwapper.permissions.interfaces.PerMissionCall;
import com.baijiayun.basic.utils.FileProvider7;
import com.baijiayun.basic.utils.MD5Util;
import com.baijiayun.basic.utils.OpenFileUtils;
import com.nj.baijiayun.logger.log.AppLogger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class FileDownloadManager {

    private static FileDownloadManager instance;
    private String appName;
    private WeakReference<Activity> activityRef;
    /**
     * Pending callbacks keyed by download URL, which is also the Aria task key. Entries are
     * removed on completion or failure, so each stored callback gets at most one final call.
     */
    private HashMap<String, DownloadCallback> callbacks;

    private FileDownloadManager() {
        String bundleId = "com.example.app";
        // Keeps the text after the last dot, so "com.example.app" gives "app".
        appName = bundleId.substring(bundleId.lastIndexOf(".") + 1);
        callbacks = new HashMap<>();
    }

    public static FileDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }

    public static void unregisterDownloads(Fragment fragment) {
        if (instance != null) {
            // Detaches the singleton from Aria's event delivery; if no instance has been created
            // yet, the call is skipped.
            Aria.download(FileDownloadManager.getInstance()).unRegister();
        }
    }

    public boolean isFileDownloaded(Context context, String url, String fileName, String extension) {
        String filePath = getFilePath(context, url, fileName, extension);
        File file = new File(filePath);
        // An existing file still counts as not downloaded while Aria holds an unfinished task
        // whose key equals this URL, since the file on disk may be partial.
        if (file.exists()) {
            List<DownloadEntity> list = Aria.download(this).getAllNotCompleteTask();
            if (list != null) {
                for (DownloadEntity entity : list) {
                    if (entity.getKey().equals(url))
                        return false;
                }
            }
        }
        return file.exists();
    }

    public static class PcLoginException extends Exception {

        public PcLoginException() {
        }

        public PcLoginException(String message) {
            super(message);
        }

        public PcLoginException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * 打开文件
     */
    public static void openFileByPath(String filePath, Activity activity) throws PcLoginException {
        Intent intent;
        File file;
        // The lookup uses the text after the last dot of the path, so "/x/notes.pdf" looks up
        // "pdf"; a path with no dot passes the whole path.
        String type = getMimeType(filePath.substring(filePath.lastIndexOf(".") + 1));
        if ("*/*".equals(type)) {
            throw new PcLoginException("亲,请登录PC查看");
        }
        file = new File(filePath);
        // A missing file is ignored without any signal, and a failure to start the viewer activity
        // is only logged.
        if (file.exists()) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Log.e("openFiles: ", file.getPath());
            FileProvider7.setIntentDataAndType(activity, intent, type, file, false);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                AppLogger.e(e.getMessage());
            }
        }
    }

    /**
     * 打开文件, its type read from the path's extension
     */
    public static void openFileWithName(String filePath, Activity activity) throws PcLoginException {
        openFileByPath(filePath, activity);
    }

    /**
     * 打开文件
     */
    public static void openFileWithName(String filePath, String fileName, Activity activity) throws PcLoginException {
        Intent intent;
        File file;
        // Here fileName is matched as-is against the table keys, so it must equal a key exactly,
        // the way openFileByPath passes the text after the dot.
        String type = getMimeType(fileName);
        if ("*/*".equals(type)) {
            throw new PcLoginException("亲,请登录PC查看");
        }
        file = new File(filePath);
        if (file.exists()) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Log.e("openFiles: ", file.getPath());
            FileProvider7.setIntentDataAndType(activity, intent, type, file, false);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                AppLogger.e(e.getMessage());
            }
        }
    }


    private static String getMimeType(String extension) {
        String type = "*/*";
        for (int i = 0; i < OpenFileUtils.getInstance().MIME_MapTable.length; i++) {
            // 如果扩展名相同，就返回对应的媒体类型
            if (extension.equals(OpenFileUtils.getInstance().MIME_MapTable[i][0])) {
                type = OpenFileUtils.getInstance().MIME_MapTable[i][1];
                break;
            }
        }
        return type;
    }

    public void downloadFile(final String url, final String fileName, final String extension, final Activity activity, final DownloadCallback callback) {
        // Only lowercase png and jpg are previewed straight from the URL, with no download or
        // permission request; everything else, "PNG" included, takes the download path.
        if ("png".equals(extension) || "jpg".equals(extension)) {
            PhotoPreviewActivity.previewPhoto(activity, url);
        } else {
            PerMissionsManager.newInstance().getUserPerMissions(activity, new PerMissionCall() {
                @Override
                public void userPerMissionStatus(boolean status) {
                    if (status) {
                        String filePath = getFilePath(activity, url, fileName, extension);
                        if (isFileDownloaded(activity, url, fileName, extension)) {
                            callback.onSuccess(filePath);
                        } else {
                            activityRef = new WeakReference<>(activity);
                            // The callback is stored and the instance registered before start, so
                            // Aria has a receiver and the earliest progress event can find its
                            // callback.
                            Aria.download(getInstance()).register();
                            callbacks.put(url, callback);
                            callback.onStart();
                            Aria.download(FileDownloadManager.getInstance()).load(url).setFilePath(filePath).start();
                        }
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    abstract public static class DownloadCallback<T> {
        abstract public void onStart();

        abstract public void onProgress(int percent);

        abstract public void onSuccess(String downloadPath);

        abstract public void onFail(Exception e);
    }

    @NonNull
    public String getFilePath(Context context, String url, String fileName, String extension) {
        // Each URL gets its own folder named after its MD5 digest, so two downloads with the same
        // file name but different URLs do not overwrite each other.
        return FilePathHelper.getDownloadDir(context) + "/" + " " + MD5Util.encrypt(url) + "/" + fileName + "." + extension;
    }

    @Keep
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        DownloadCallback callback = callbacks.remove(task.getKey());
        if (callback != null)
            callback.onSuccess(task.getDownloadPath());
    }

    @Keep
    @Download.onTaskFail
    void taskFail(DownloadTask task) {
        DownloadCallback callback = callbacks.remove(task.getKey());
        if (callback != null)
            callback.onFail(null);
    }

    @Keep
    @Download.onTaskRunning
    void taskUpdate(DownloadTask task) {
        DownloadCallback callback = callbacks.get(task.getKey());
        if (callback != null)
            callback.onProgress((int) (task.getCurrentProgress() * 100f / task.getFileSize()));
    }

}
