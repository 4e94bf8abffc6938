/*
 * Defines the books home screen contract. The model fetches BookHomeBean, and the presenter
 * declares getBookHomeData to drive that request. The view either shows the content or an empty
 * view, and MultiStateView contributes its further states.
 */
package com.baijiayun.zhx.module_books.contact;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_books.bean.BookHomeBean;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public interface BooksMainContact {

    interface IBooksMainModel extends BaseModel {
        /**
         * get books home data
         */
        Observable<BaseResult<BookHomeBean>> getBookHomeData();
    }

    interface IBooksMainView extends MultiStateView {
        void showContent(BookHomeBean bookHomeBean);

        void showEmptyView();
    }

    abstract class IBooksMainPresenter extends BasePresenter<IBooksMainView, IBooksMainModel> {

        public abstract void getBookHomeData();
    }
}
