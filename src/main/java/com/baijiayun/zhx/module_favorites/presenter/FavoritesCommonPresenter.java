/*
 * Loads favorites pages of one type for the list fragment. getFavoritesList(int) stores the type,
 * which later refresh and load-more calls reuse; mPage counts pages received so far, and each
 * request asks for mPage + 1. Each response reaches the view as data, an end-of-list signal, the
 * empty state or the error state.
 */
package com.baijiayun.zhx.module_favorites.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_favorites.bean.CourseInfoBean;
import com.baijiayun.zhx.module_favorites.contact.FavoritesCommonContact;
import com.baijiayun.zhx.module_favorites.model.FavoritesModel;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class FavoritesCommonPresenter extends FavoritesCommonContact.IFavoritesCommonPresenter {

    /**
     * Number of non-empty pages received since the last refresh; requested page numbers start at
     * 1.
     */
    private int mPage = 0;
    private int mType;

    public FavoritesCommonPresenter(FavoritesCommonContact.IFavoritesCommonView mView) {
        this.mView = mView;
        this.mModel = new FavoritesModel();
    }

    @Override
    public void getFavoritesList(int mType) {
        this.mType = mType;
        getFavoritesList(true, true);
    }

    @Override
    public void getFavoritesList(final boolean isShowEmptyView, final boolean isRefresh) {
        if (isRefresh) {
            mPage = 0;
        }

        // Example: a refresh resets mPage to 0 and requests page 1; 10 items raise mPage to 1 and
        // keep load-more on, so the next load-more asks for page 2.
        HttpManager.getInstance().commonRequest(mModel.getFavoriteList(mType, mPage + 1),new BJYNetObserver(){
            @Override
            public void onSuccess(Object result) {
                ListItemResult<CourseInfoBean> listItem = (ListItemResult<CourseInfoBean>) result;

                List<CourseInfoBean> list = listItem.getList();
                // An empty or missing list leaves mPage unchanged, so a later load-more asks for
                // the same page again; the empty state appears only for calls made through
                // getFavoritesList(int).
                if (list != null && list.size() != 0) {
                    mPage++;
                    mView.dataSuccess(list, isRefresh);
                    mView.loadFinish(list.size() == 10);
                } else {
                    if (isShowEmptyView) {
                        mView.showNoData();
                    } else {
                        mView.loadFinish(false);
                    }
                }
            }

            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onFail(ApiException e) {
                // Loading is ended before the error state replaces the list.
                mView.loadFinish(false);
                mView.showErrorData();

            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
            }
        });

    }
}
