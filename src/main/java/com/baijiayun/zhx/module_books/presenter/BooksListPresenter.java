/*
 * Feeds books into the shared pull-to-refresh list template. getListObservable forwards the page
 * and id it receives to BooksListModel, which uses them as page number and category id.
 */
package com.baijiayun.zhx.module_books.presenter;

import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.baijiayun.zhx.module_books.contact.BooksListContact;
import com.baijiayun.zhx.module_books.model.BooksListModel;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshPresenter;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshView;

import io.reactivex.Observable;

public class BooksListPresenter extends RefreshPresenter<BookInfoBean, ListItemResult<BookInfoBean>, RefreshView<BookInfoBean>, BooksListContact.IBooksListModel> {
    public BooksListPresenter(RefreshView<BookInfoBean> refreshView) {
        super(refreshView);
        mModel = new BooksListModel();
    }

    @Override
    public Observable<RefreshList<BookInfoBean>> getListObservable(int page, int id) {
        // The raw Observable cast only changes the static type from ListItemResult to RefreshList;
        // nothing is converted at runtime.
        return (Observable) mModel.getBookList(page, id);
    }
}
