/*
 * Singleton that opens library files from a fixed folder under external storage and downloads
 * missing ones with the Aria download library. openLibrary first asks for write-storage
 * permission. It then either reports and opens the existing file through an ACTION_VIEW intent, or
 * registers itself with Aria, stores the caller's callback under the URL and starts the download.
 * Aria's completion and failure hooks find that callback by task key and notify it. open maps the
 * file extension to a MIME type before launching anything.
 */
package com.baijiayun.zhx.module_library.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.baijiayun.basic.libwapper.permissions.PerMissionsManager;
import com.baijiayun.basic.libwapper.permissions.interfaces.PerMissionCall;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.utils.FileProvider7;
import com.baijiayun.basic.utils.OpenFileUtils;
import com.baijiayun.zhx.module_library.fragment.LibraryInfoFragment;
import com.nj.baijiayun.logger.core.AppLogger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

public class LibraryManager {
    /**
     * Created on first use by getInstance; Aria registration and the annotated hooks below all use
     * this one instance.
     */
    private static LibraryManager sInstance;
    /**
     * Keyed by download URL, so a second openLibrary call for the same URL replaces the earlier
     * callback. Entries are removed when the task completes or fails.
     */
    private HashMap<String, LibraryOpenCallBack> callBackMap = new HashMap<>();
    /**
     * Set when a download starts; it is weak so the singleton does not keep that activity alive.
     */
    private WeakReference<Activity> refActivity;
    private CallBackHolder mCallBackHolder;

    public static class CallBackHolder {

        private final HashMap<Object, Set<CallBackWrapper>> callbacMap = new HashMap<>();

        public CallBackHolder() {
        }

        public void registerCallBack(Object obj, CallBackWrapper callBack){

        }
    }

    /**
     * Pairs a callback with the file path and id it belongs to; LibraryOpenConfig builds one for
     * each registration.
     */
    public static class CallBackWrapper {
        private LibraryOpenCallBack callback;

        private String filePath;
        private int uniId;

        public CallBackWrapper(LibraryOpenCallBack callback, String filePath , int uniId) {
            this.callback = callback;
            this.uniId = uniId;
            this.filePath = filePath;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Equality stays identity-based, so two wrappers with identical fields count as
            // different entries in a Set.
            return super.equals(obj);
        }
    }


    public interface LibraryCallBack {

    }

    /**
     * Creates the instance on first call under the class lock and checks again inside the lock, so
     * two racing callers don't both construct one.
     */
    public static LibraryManager getInstance() {
        if (sInstance == null) {
            synchronized (LibraryManager.class) {
                if (sInstance == null) {
                    sInstance = new LibraryManager();
                }
            }
        }
        return sInstance;
    }

    public static void registerCallback(LibraryInfoFragment callback){

    }
    /**
     * Detaches the singleton from Aria whichever fragment is passed; if no instance was ever
     * created there is nothing to detach.
     */
    public static void unregisterCallback(LibraryInfoFragment callback){
        if(sInstance != null)
        Aria.download(sInstance).unRegister();
    }

    private LibraryManager() {

    }

    /**
     * Checks the same path that getFilePath builds for downloads.
     */
    public boolean isFileExists(int libraryId, String fileName) {
        return new File(getFilePath(libraryId, fileName)).exists();
    }

    /**
     * 打开文件
     *
     * @param filePath
     * @param fileName
     * @param context
     */
    public void open(String filePath, String fileName, Context context) throws FileOpenException {


        String type = checkFileType(fileName);
        if ("*/*".equals(type)) {
            throw new FileOpenException("亲,请登录PC查看");
        }
        File file = new File(filePath);
        // A missing file returns quietly, without an exception.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Log.e("openFiles: ", file.getPath());
        // FileProvider7 attaches the file and its MIME type to the intent.
        FileProvider7.setIntentDataAndType(context, intent, type, file, false);
        // If no app can handle the intent, the error is logged and reported to the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.error(e.getMessage());
            throw new FileOpenException("亲,没有可以打开该文件的应用", e);
        }
    }

    private String checkFileType(String name) {
        String type = "*/*";
        String fileType = name.substring(name.lastIndexOf(".") + 1);
        for (int i = 0; i < OpenFileUtils.getInstance().MIME_MapTable.length; i++) {
            if (fileType.equals(OpenFileUtils.getInstance().MIME_MapTable[i][0])) {
                type = OpenFileUtils.getInstance().MIME_MapTable[i][1];
                break;
            }
        }
        return type;
    }


    public void openLibrary(String url, String fileName, int libraryId, Activity activity
            , LibraryOpenCallBack callBack) {

        // If permission is denied, none of the branches below run and the callback is never
        // called.
        PerMissionsManager.newInstance().getUserPerMissions(activity, new PerMissionCall() {
            @Override
            public void userPerMissionStatus(boolean isSuccess) {
                if (isSuccess) {
                    String filePath = getFilePath(libraryId, fileName);
                    File file = new File(filePath);
                    // For an existing file, onLibraryReady fires before the open attempt, so it
                    // runs even if open then fails. A FileOpenException is shown as a toast, which
                    // requires the activity to implement BaseView.
                    if (file.exists()) {
                        try {
                            callBack.onLibraryReady(filePath);
                            open(filePath, fileName, activity);

                        } catch (FileOpenException e) {
                            ((BaseView) activity).showToastMsg(e.getMessage());
                        }
                    } else {
                        refActivity = new WeakReference<>(activity);

                        // Registering with Aria before start lets taskComplete and taskFail below
                        // receive this task's events.
                        Aria.download(LibraryManager.sInstance).register();
                        // Stored before the download starts so a fast completion still finds it;
                        // the URL key is what the hooks match against the task key.
                        callBackMap.put(url, callBack);
                        callBack.onLibraryDownloadBegin();
                        Aria.download(LibraryManager.sInstance)
                                .load(url)
                                .setFilePath(filePath)
                                .start();
                    }
                }
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @NonNull
    private String getFilePath(int libraryId, String fileName) {
        // For example, library 12 with "a.pdf" gives <external storage>/zywx/library/12/a.pdf, so
        // the same file name under different ids never collides.
        return Environment.getExternalStorageDirectory() + "/zywx/library/" + libraryId + "/" + fileName;
    }

    /**
     * Removes the callback stored under the task key. Tasks with no entry are ignored.
     */
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        LibraryOpenCallBack callBack = callBackMap.remove(task.getKey());
        if (callBack != null) {
            callBack.onDownloadComplete(task.getDownloadPath());
        }
    }

    @Download.onTaskFail
    void taskFail(DownloadTask task) {

        // Removed on failure as well, so a later call with the same URL starts with a fresh entry.
        LibraryOpenCallBack callBack = callBackMap.remove(task.getKey());
        if (callBack != null) {
            // The callback receives null rather than the failure cause.
            callBack.onLibraryDownLoadError(null);
        }

    }

    /**
     * Carries a message meant for the user, which openLibrary shows as a toast.
     */
    public static class FileOpenException extends Exception {

        public FileOpenException() {
        }

        public FileOpenException(String message) {
            super(message);
        }

        public FileOpenException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
