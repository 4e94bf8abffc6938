/*
 * Feeds the refresh-list template with library items for one category, passing each page fetch to
 * LibraryModel.
 */
package com.baijiayun.zhx.module_library.presenter;

import com.baijiayun.zhx.module_library.bean.LibraryItemBean;
import com.baijiayun.zhx.module_library.model.LibraryModel;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshPresenter;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshView;

import io.reactivex.Observable;

public class LibraryListPresenter extends RefreshPresenter<LibraryItemBean, ListItemResult<LibraryItemBean>, RefreshView<LibraryItemBean>, LibraryModel> {

    public LibraryListPresenter(RefreshView<LibraryItemBean> view) {
        super(view);
        mModel = new LibraryModel();
    }

    @Override
    public Observable<RefreshList<LibraryItemBean>> getListObservable(int page, int classifyId) {
        // The template passes page first but the model takes the category first, so the arguments
        // are swapped; the raw cast reinterprets the observable without converting its items.
        return (Observable) mModel.getLibraryList(classifyId, page);
    }
}
