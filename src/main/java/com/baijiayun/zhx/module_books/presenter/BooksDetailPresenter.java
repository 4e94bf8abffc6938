/*
 * Drives the book detail screen. getBooksDetail loads the book and caches both its id and the
 * detail, and the buy and group-join actions later read that cache to build an order. Because
 * every method shares the stored id, getShopId and the reload after a purchase only work after an
 * earlier getBooksDetail call. The view moves between loading, error and content states around
 * each request.
 */
package com.baijiayun.zhx.module_books.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_books.bean.BookDetailBean;
import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.baijiayun.zhx.module_books.contact.BooksDetailContact;
import com.baijiayun.zhx.module_books.model.BooksDetailModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class BooksDetailPresenter extends BooksDetailContact.IBooksDetailPresenter {
    private int mId;
    private BookDetailBean mDetailBean;

    public BooksDetailPresenter(BooksDetailContact.IBooksDetailView mView) {
        this.mView = mView;
        mModel = new BooksDetailModel();
    }

    @Override
    protected int getShopId() {
        return mId;
    }

    @Override
    public void getBooksDetail(final int id) {
        this.mId = id;
        // Logged-in users send study_type 1 and guests send 0.
        int study_type = UserManager.getInstance().getCurrentUser() != null ? 1 : 0;
        HttpManager.getInstance().commonRequest(mModel.getBooksDetail(id, study_type), new BJYNetObserver<BaseResult<BookDetailBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(BaseResult<BookDetailBean> baseResult) {
                handleDetailResult(baseResult);
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the server message is shown as a toast first, and then the view
                // switches to its error state.
                mView.showToastMsg(e.getMessage());
                ((BooksDetailContact.IBooksDetailView) mView).showErrorData();
            }

            @Override
            public void onPreRequest() {
                ((BooksDetailContact.IBooksDetailView) mView).showLoadView();
            }

            @Override
            public void onComplete() {

            }

            private void handleDetailResult(BaseResult<BookDetailBean> baseResult) {
                // Keeps the detail for handleBuy and joinGroup; the shop type passed to the view
                // is 3, which getShopType returns for any status.
                mDetailBean = baseResult.getData();
                ((BooksDetailContact.IBooksDetailView) mView).showContent(mDetailBean, getShopType(1));
            }
        });
    }

    @Override
    public void handleBuy() {
        // Needs a detail loaded by getBooksDetail, because inventory and prices are read from its
        // info.
        BookInfoBean bookInfo = mDetailBean.getInfo();
        if (bookInfo.getInventory() == 0) {
            mView.showNoStock();
            return;
        }
        // The price sent is vip_price when the book's isVip flag is set, and price otherwise.
        mView.confirmOrder(mId, true, getShopType(2), bookInfo.isVip() ? bookInfo.getVip_price() : bookInfo.getPrice());

    }

    @Override
    public void joinGroup(int groupId) {
        BookInfoBean bookInfo = mDetailBean.getInfo();
        // Picks the price the same way as handleBuy, and adds the spell id of the detail's group
        // and the chosen groupId; this path has no stock check.
        mView.confirmOrder(mId, getShopType(2), true, bookInfo.isVip() ? bookInfo.getVip_price() : bookInfo.getPrice(), mDetailBean.getSpellGroup().getSpell_id(), groupId);

    }

    @Override
    public void handleBuySuccess(int status, int type) {
        // Ignores status and type and reloads the detail for the stored id, which refreshes the
        // view.
        getBooksDetail(mId);
    }

    @Override
    public int getShopType(int status) {
        return 3;
    }

    @Override
    protected int getStarType() {
        return 3;

    }
}
