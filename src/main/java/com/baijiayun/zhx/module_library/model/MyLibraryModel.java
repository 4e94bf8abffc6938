/*
 * Returns the service's my-library request as an observable without subscribing to it; the
 * presenter that owns this model runs the request and handles the list.
 */
package com.baijiayun.zhx.module_library.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_library.bean.MyLibraryBean;
import com.baijiayun.zhx.module_library.config.LibraryApiService;
import com.baijiayun.zhx.module_library.contact.MyLibraryContact;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

public class MyLibraryModel implements MyLibraryContact.IMyLibraryModel {
    @Override
    public Observable<ListResult<MyLibraryBean>> getMyLibrary() {
        return HttpManager.getInstance().getService(LibraryApiService.class).getMyLibrary();
    }
}
