/*
 * Receives events from LibraryManager.openLibrary: onLibraryReady for an existing file, and
 * onLibraryDownloadBegin followed by completion or error for a download.
 */
package com.baijiayun.zhx.module_library.manager;

public interface LibraryOpenCallBack {

    void onLibraryReady(String filePath);

    void onDownloadComplete(String filePath);

    void onLibraryDownloadBegin();


    void onLibraryDownLoadError(Exception e);


    void onLibraryDownloadUpdate(int progress);
}
