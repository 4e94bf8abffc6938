/*
 * Plugs LibraryModel into the view-pager template as the data source for library categories; this
 * class supplies only that model.
 */
package com.baijiayun.zhx.module_library.presenter;

import com.baijiayun.zhx.module_library.bean.LibraryClassifyBean;
import com.baijiayun.zhx.module_library.model.LibraryModel;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerContract;

public class LibraryPresenter extends ViewPagerContract.ViewPagerPresenter<LibraryClassifyBean, ListResult<LibraryClassifyBean>> {

    public LibraryPresenter(ViewPagerContract.ViewPagerView<LibraryClassifyBean> view) {
        super(view);
    }

    @Override
    public ViewPagerContract.ViewPagerModel<LibraryClassifyBean, ListResult<LibraryClassifyBean>> getViewPagerModel() {
        // A new model is built on each call; LibraryModel has no fields, so instances are
        // interchangeable.
        return new LibraryModel();
    }
}
