/*
 * Holds a file path and id and registers callbacks for a fragment in a
 * LibraryManager.CallBackHolder, wrapping each one in a CallBackWrapper. setCallBackHolder must be
 * called before registerCallback, which uses the holder directly.
 */
package com.baijiayun.zhx.module_library.manager;

import com.baijiayun.zhx.module_library.fragment.LibraryInfoFragment;

public class LibraryOpenConfig {

    private LibraryManager.CallBackHolder mCallBackHolder;

    private final String filePath;

    private final int uniontId;

    public LibraryOpenConfig(String filePath, int uniontId) {
        this.filePath = filePath;
        this.uniontId = uniontId;
    }

    public void begin(){

    }

    /**
     * Returns this, so several registrations can be chained.
     */
    public LibraryOpenConfig registerCallback(LibraryInfoFragment fragment, LibraryOpenCallBack back){
        mCallBackHolder.registerCallBack(fragment,new LibraryManager.CallBackWrapper(back, filePath,uniontId));
        return this;
    }

    public void setCallBackHolder(LibraryManager.CallBackHolder mCallBackHolder) {
        this.mCallBackHolder = mCallBackHolder;
    }
}
