/*
 * Fetches one book's detail by id from BookApiService through the shared HttpManager, and returns
 * an Observable of the wrapped BookDetailBean that the presenter subscribes to.
 */
package com.baijiayun.zhx.module_books.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_books.bean.BookDetailBean;
import com.baijiayun.zhx.module_books.config.BookApiService;
import com.baijiayun.zhx.module_books.contact.BooksDetailContact;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public class BooksDetailModel implements BooksDetailContact.IBooksDetailModel {
    @Override
    public Observable<BaseResult<BookDetailBean>> getBooksDetail(int id, int study_type) {
        return HttpManager.getInstance().getService(BookApiService.class).getBooksDetail(id, study_type);
    }
}
