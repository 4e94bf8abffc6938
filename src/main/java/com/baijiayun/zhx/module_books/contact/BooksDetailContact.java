/*
 * Defines the book detail screen contract. The model fetches a BookDetailBean by book id and st,
 * and the view shows that data or a sold-out state. The presenter, built on the shared shop-detail
 * template, covers loading, buying, handling a completed purchase and joining a group.
 */
package com.baijiayun.zhx.module_books.contact;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.zhx.module_books.bean.BookDetailBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.template.shopdetail.ShopDetailPresenter;
import com.nj.baijiayun.module_common.template.shopdetail.ShopDetailView;

import io.reactivex.Observable;

public interface BooksDetailContact {


    interface IBooksDetailModel extends BaseModel {

        //get books detail
        Observable<BaseResult<BookDetailBean>> getBooksDetail(int book_id, int st);
    }

    interface IBooksDetailView extends ShopDetailView {

        //展示书籍详情
        void showContent(BookDetailBean data, int pageState);

        //书籍售罄
        void showNoStock();
    }

    abstract class IBooksDetailPresenter extends ShopDetailPresenter<IBooksDetailView, IBooksDetailModel> {

        /**
         * Takes only the book id, while the model's call also needs st, so the implementing
         * presenter has to supply that value itself.
         */
        public abstract void getBooksDetail(int book_id);

        public abstract void handleBuySuccess(int buyType, int goodType);

        public abstract void handleBuy();

        public abstract void joinGroup(int spellId);
    }
}
