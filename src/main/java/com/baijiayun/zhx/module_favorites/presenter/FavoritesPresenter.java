/*
 * Loads course favorites as common course item beans, using the same paging scheme as the general
 * favorites presenter. The type is fixed at 6, the fragment's course favorite value, and mPage
 * counts non-empty pages since the last refresh; each request asks for page mPage + 1. Results
 * reach the view as data with a more-pages flag, the empty state when emptyView is set, or the
 * error state.
 */
package com.baijiayun.zhx.module_favorites.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_favorites.contact.FavoritesContact;
import com.baijiayun.zhx.module_favorites.model.FavoritesModel;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class FavoritesPresenter extends FavoritesContact.IFavoritesPresenter{

    private int mPage = 0;
    private int mType = 6;

    public FavoritesPresenter(FavoritesContact.IFavoritesView mView) {
        this.mView = mView;
        this.mModel = new FavoritesModel();
    }

    @Override
    public void getCollectionCourse(final boolean emptyView, final boolean isRefresh) {
        if (isRefresh) {
            mPage = 0;
        }

        HttpManager.getInstance().commonRequest(mModel.getFavoriteCourse(mType, mPage + 1),new BJYNetObserver(){
            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(Object o) {
                ListItemResult<CommonCourseItemBean> listItem = (ListItemResult<CommonCourseItemBean>) o;
                List<CommonCourseItemBean> list = listItem.getList();
                if (list != null && list.size() != 0) {
                    mPage++;
                    mView.dataSuccess(list, isRefresh);
                    // A full page of 10, the model's page size, keeps load-more on; 4 items, for
                    // example, turn it off.
                    mView.loadFinish(list.size() == 10);
                } else {
                    // Without emptyView, an empty page leaves mPage and the shown list as they are
                    // and only ends loading.
                    if (emptyView) {
                        mView.showNoData();
                    } else {
                        mView.loadFinish(false);
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                // Loading is ended before the error state is shown.
                mView.loadFinish(false);
                mView.showErrorData();

            }

            @Override
            public void onComplete() {
            }
        });
    }
}
