/*
 * Gives the library screens two network sources: one page of items for a category, and the full
 * category list. Each method looks up the service and returns its observable without subscribing,
 * so threading and error handling are left to the caller.
 */
package com.baijiayun.zhx.module_library.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_library.bean.LibraryClassifyBean;
import com.baijiayun.zhx.module_library.bean.LibraryItemBean;
import com.baijiayun.zhx.module_library.config.LibraryApiService;
import com.baijiayun.zhx.module_library.contact.LibraryContact;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

public class LibraryModel implements LibraryContact.ILibraryModel {

    @Override
    public Observable<ListItemResult<LibraryItemBean>> getLibraryList(int classifyId, int page) {
        // The last two service arguments are fixed here, so callers can only choose the category
        // and the page.
        return HttpManager.getInstance().getService(LibraryApiService.class).getLibraryList(classifyId, page,"0",10);
    }

    @Override
    public Observable<ListResult<LibraryClassifyBean>> getClassify() {
        // Takes no arguments, so every call asks for the whole category list.
        return HttpManager.getInstance().getService(LibraryApiService.class).getLibraryClassify();
    }
}
