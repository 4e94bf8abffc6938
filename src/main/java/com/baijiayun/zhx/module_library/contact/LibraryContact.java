/*
 * Defines the MVP contract for the library category pager. The model reuses the shared pager
 * template to supply categories and adds a paged item list per category. The presenter's
 * getLibraryClassify loads categories into the generic pager view.
 */
package com.baijiayun.zhx.module_library.contact;

import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.zhx.module_library.bean.LibraryClassifyBean;
import com.baijiayun.zhx.module_library.bean.LibraryItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerContract;

import io.reactivex.Observable;

public interface LibraryContact {
    interface ILibraryModel extends ViewPagerContract.ViewPagerModel<LibraryClassifyBean, ListResult<LibraryClassifyBean>> {
        /**
         * Takes only a category id and a page number, while the matching API call also sends
         * order_by and limit.
         */
        Observable<ListItemResult<LibraryItemBean>> getLibraryList(int classify_id, int page);
    }

    interface ILibraryView extends ViewPagerContract.ViewPagerView<LibraryClassifyBean> {
    }

    abstract class ILibraryPresenter extends BasePresenter<ILibraryView, ILibraryModel> {
        public abstract void getLibraryClassify();
    }
}
