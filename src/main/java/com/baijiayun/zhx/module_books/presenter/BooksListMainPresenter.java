/*
 * Backs the book category screen with the shared view pager template; the only book-specific part
 * is a new BooksListModel, whose getClassify returns the ListResult of BookClassifyBean type that
 * the template's type arguments name.
 */
package com.baijiayun.zhx.module_books.presenter;

import com.baijiayun.zhx.module_books.bean.BookClassifyBean;
import com.baijiayun.zhx.module_books.model.BooksListModel;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerContract;

public class BooksListMainPresenter extends ViewPagerContract.ViewPagerPresenter<BookClassifyBean, ListResult<BookClassifyBean>> {

    public BooksListMainPresenter(ViewPagerContract.ViewPagerView<BookClassifyBean> view) {
        super(view);
    }

    @Override
    public ViewPagerContract.ViewPagerModel<BookClassifyBean, ListResult<BookClassifyBean>> getViewPagerModel() {
        return new BooksListModel();
    }
}
