/*
 * Supplies the two requests behind the book list screens: a paged book list filtered by category
 * id, and the book classification list. Both come from the shared BookApiService and are returned
 * without being subscribed.
 */
package com.baijiayun.zhx.module_books.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_books.bean.BookClassifyBean;
import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.baijiayun.zhx.module_books.config.BookApiService;
import com.baijiayun.zhx.module_books.contact.BooksListContact;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

public class BooksListModel implements BooksListContact.IBooksListModel {
    @Override
    public Observable<ListItemResult<BookInfoBean>> getBookList(int page, int cate_id) {
        // The first argument is always 0 and the last is always 10, so only page and cate_id
        // change between calls.
        return HttpManager.getInstance().getService(BookApiService.class).getBookList(0, page, cate_id, 10);
    }

    @Override
    public Observable<ListResult<BookClassifyBean>> getClassify() {
        return HttpManager.getInstance().getService(BookApiService.class).getBooksClassify();
    }
}
