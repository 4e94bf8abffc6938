/*
 * Loads the book home page on each getBookHomeData call and picks the view state from the result.
 * The loading view shows before the request and the error view on failure. On success, the four
 * lists in the home data decide between the empty view and the full content.
 */
package com.baijiayun.zhx.module_books.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_books.bean.BookClassifyBean;
import com.baijiayun.zhx.module_books.bean.BookHomeBean;
import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.baijiayun.zhx.module_books.bean.BookRecommendBean;
import com.baijiayun.zhx.module_books.contact.BooksMainContact;
import com.baijiayun.zhx.module_books.model.BooksMainModel;
import com.nj.baijiayun.module_common.bean.BannerBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class BooksMainPresenter extends BooksMainContact.IBooksMainPresenter {

    public BooksMainPresenter(BooksMainContact.IBooksMainView mView) {
        this.mView = mView;
        this.mModel = new BooksMainModel();
    }

    @Override
    public void getBookHomeData() {
        HttpManager.getInstance().commonRequest(mModel.getBookHomeData(), new BJYNetObserver<BaseResult<BookHomeBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Registers the subscription through the base presenter's addSubscribe.
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(BaseResult<BookHomeBean> dataBaseResult) {
                handleHomeResult(dataBaseResult);
            }

            @Override
            public void onFail(ApiException e) {
                ((BooksMainContact.IBooksMainView) mView).showErrorData();
            }

            @Override
            public void onPreRequest() {
                ((BooksMainContact.IBooksMainView) mView).showLoadView();
            }

            @Override
            public void onComplete() {

            }

            // Shows either the empty view at most once or the content, never both. Content needs
            // at least one non-empty list, while each empty-view branch needs every list to be
            // empty or every list to be null.
            private void handleHomeResult(BaseResult<BookHomeBean> dataBaseResult) {
                BookHomeBean bookHomeBean = dataBaseResult.getData();
                // A null data body shows the empty view and nothing else runs, because the next
                // block only runs on non-null data.
                if (bookHomeBean == null)
                    ((BooksMainContact.IBooksMainView) mView).showEmptyView();
                // Example: four non-null empty lists show the empty view and skip the content,
                // because the last check needs one list with at least one item. A single non-empty
                // list, even with the other three null, shows the whole BookHomeBean.
                if (bookHomeBean != null) {
//                    首页banner
                    List<BannerBean> banner = bookHomeBean.getBanner();
//                    分类
                    List<BookClassifyBean> cateList = bookHomeBean.getCateList();
//                    推荐
                    List<BookRecommendBean> recList = bookHomeBean.getRecList();
//                   为你推荐轮播
                    List<BookInfoBean> roundList = bookHomeBean.getRoundList();
//                    如果都为空直接显示空数据
                    if (banner != null && cateList != null && recList != null &&
                            roundList != null && banner.size() == 0 &&
                            cateList.size() == 0 && recList.size() == 0 && roundList.size() == 0) {
                        ((BooksMainContact.IBooksMainView) mView).showEmptyView();
                    }
//                    如果都为null显示空数据
                    if (banner == null && cateList == null && recList == null &&
                            roundList == null) {
                        ((BooksMainContact.IBooksMainView) mView).showEmptyView();
                        // When all four lists are null, the empty view has already been shown, so
                        // the method exits here.
                        return;
                    }
//                    有个不为空显示所有数据
                    if ((banner != null && banner.size() > 0) || (cateList != null && cateList.size() > 0) ||
                            (recList != null && recList.size() > 0) || (roundList != null && roundList.size() > 0)) {
                        ((BooksMainContact.IBooksMainView) mView).showContent(dataBaseResult.getData());
                    }
                }
            }
        });
    }
}
