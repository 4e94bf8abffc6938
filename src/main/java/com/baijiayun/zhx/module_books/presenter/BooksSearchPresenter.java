/*
 * Plugs books into the shared search template. The base presenter gets its model from
 * getSearchModel, and this class supplies a fresh BooksSearchModel, so searches become book list
 * queries by keyword and page.
 */
package com.baijiayun.zhx.module_books.presenter;

import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.baijiayun.zhx.module_books.model.BooksSearchModel;
import com.nj.baijiayun.module_common.template.search.BaseSearchPresenter;
import com.nj.baijiayun.module_common.template.search.SearchContract;

public class BooksSearchPresenter extends BaseSearchPresenter<BookInfoBean> {
    public BooksSearchPresenter(SearchContract.SearchView<BookInfoBean> mView) {
        super(mView);
    }

    @Override
    protected SearchContract.SearchModel<BookInfoBean> getSearchModel() {
        return new BooksSearchModel();
    }
}
