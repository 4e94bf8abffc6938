/*
 * Loads the user's favorite topics and the topics they took part in, page by page, into one view.
 * Both public pairs of methods lead into getTopics, which picks the model call, works out the page
 * and maps the result onto the loading, empty, no-more and error states. The two lists share one
 * page counter, so a load-more continues from whichever list was loaded last, while a refresh
 * starts over at page 1.
 */
package com.baijiayun.zhx.module_community.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;
import com.baijiayun.zhx.module_community.contract.MyCommunityContract;
import com.baijiayun.zhx.module_community.model.MyCommunityModel;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class MyCommunityPresenter extends MyCommunityContract.IMyCommunityPresenter {
    /**
     * Pages loaded so far; requests ask for mPage + 1 (page one on refresh). Only a non-empty page
     * updates it, except that an empty refresh sets it back to 0.
     */
    private int mPage = 0;

    public MyCommunityPresenter(MyCommunityContract.IMyCommunityView view) {
        mView = view;
        mModel = new MyCommunityModel();
    }

    @Override
    public void getFavoritesInfo() {
        // The no-argument forms are a first load: they show the loading state and replace the
        // list.
        getFavoritesInfo(true, true);
    }

    @Override
    public void getParticipateInfo() {
        getParticipateInfo(true, true);
    }

    @Override
    public void getFavoritesInfo(boolean showState, boolean isRefresh) {
        getTopics(true, showState, isRefresh);
    }

    @Override
    public void getParticipateInfo(boolean showState, boolean isRefresh) {
        getTopics(false, showState, isRefresh);
    }

    private void getTopics(boolean favorites, final boolean showState, final boolean isRefresh) {
        // Example: after two pages mPage is 2, so a load-more asks for page 3 and a refresh asks
        // for page 1.
        int nextPage = mPage + 1;
        if (isRefresh) {
            nextPage = 1;
        }
        // Copied into a final local because nextPage is reassigned and the observer must read the
        // page when the response arrives.
        final int page = nextPage;
        Observable<ListItemResult<TopicInfoBean>> request = favorites
                ? mModel.getFavoritesInfo(page) : mModel.getParticipateInfo(page);
        HttpManager.getInstance().commonRequest(request, new BJYNetObserver<ListItemResult<TopicInfoBean>>() {
            @Override
            public void onPreRequest() {
                if (showState) {
                    mView.showLoadView();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(ListItemResult<TopicInfoBean> result) {
                List<TopicInfoBean> list = result.getList();
                if (list == null || list.size() == 0) {
                    if (showState || isRefresh) {
                        mView.showNoData();
                    }
                    mView.loadFinish(false);
                    // An empty load-more keeps mPage, so the next attempt asks for the same page
                    // again.
                    if (!isRefresh) {
                        mView.showNoMoreToast();
                    } else {
                        mPage = 0;
                    }
                } else {
                    // mPage advances only after a page actually arrives, so a failed request
                    // leaves it unchanged and the same page can be retried.
                    mPage = page;
                    mView.dataSuccess(list, isRefresh);
                    // A full page of 10 means more may follow.
                    mView.loadFinish(list.size() == 10);
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.loadFinish(false);
                // With showState the error state replaces the screen; otherwise only a toast
                // appears and the loaded items stay.
                if (showState) {
                    mView.showErrorData();
                } else {
                    mView.showToastMsg(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
