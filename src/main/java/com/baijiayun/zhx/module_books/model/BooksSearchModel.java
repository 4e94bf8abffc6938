/*
 * Fits book search into the shared search template: getList passes the keyword and page to the
 * same getBookList service method that the category list uses, through the overload that takes a
 * String.
 */
package com.baijiayun.zhx.module_books.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.baijiayun.zhx.module_books.config.BookApiService;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.template.search.SearchContract;

import io.reactivex.Observable;

public class BooksSearchModel implements SearchContract.SearchModel<BookInfoBean> {
    @Override
    public Observable<ListItemResult<BookInfoBean>> getList(String keyword, int page) {
        return HttpManager.getInstance().getService(BookApiService.class).getBookList(0, page, keyword, 10);
    }
}
