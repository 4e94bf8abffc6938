/*
 * Fetches one library item's detail through the shared HTTP manager and returns the service's
 * observable unchanged, so the caller subscribes and handles the result.
 */
package com.baijiayun.zhx.module_library.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_library.bean.LibraryDetailBean;
import com.baijiayun.zhx.module_library.config.LibraryApiService;
import com.baijiayun.zhx.module_library.contact.LibraryDetailContact;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public class LibraryDetailModel implements LibraryDetailContact.ILibraryDetailModel {

    @Override
    public Observable<BaseResult<LibraryDetailBean>> getLibraryDetail(int id,String is_login) {
        // A service proxy is looked up from the manager on every call, and the login flag string
        // is passed through as given.
        return HttpManager.getInstance().getService(LibraryApiService.class).getLibraryDetail(id,is_login);
    }
}
