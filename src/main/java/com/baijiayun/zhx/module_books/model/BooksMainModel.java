/*
 * Fetches all of the book home page data in one request to BookApiService and returns it as an
 * Observable of BaseResult wrapping a BookHomeBean.
 */
package com.baijiayun.zhx.module_books.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_books.bean.BookHomeBean;
import com.baijiayun.zhx.module_books.config.BookApiService;
import com.baijiayun.zhx.module_books.contact.BooksMainContact;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public class BooksMainModel implements BooksMainContact.IBooksMainModel {


    @Override
    public Observable<BaseResult<BookHomeBean>> getBookHomeData() {
        return HttpManager.getInstance().getService(BookApiService.class).getBookHomeData();
    }
}
