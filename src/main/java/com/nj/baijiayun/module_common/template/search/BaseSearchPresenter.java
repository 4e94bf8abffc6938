/*
 * Drives a search screen that switches between a history layout and a results layout. It fetches
 * paged results through the model a subclass supplies and pushes them to the view. currentLayout
 * records which layout is showing, so clicks and back presses act differently on each. mPage and
 * mCurrentSearch hold the last loaded page and the keyword, and both first-page and load-more
 * requests share them. A separate suggestion request asks for page 0 of the same list and leaves
 * this paging state alone.
 */
package com.nj.baijiayun.module_common.template.search;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class BaseSearchPresenter<T> extends SearchContract.SearchPresenter<T> {

    protected abstract SearchContract.SearchModel<T> getSearchModel();

    public static final int HISTORY_LAYOUT = 0;
    public static final int SEARCH_LAYOUT = 1;
    private int currentLayout = HISTORY_LAYOUT;
    private int mPage = 0;
    private String mCurrentSearch;

    public BaseSearchPresenter(SearchContract.SearchView mView) {
        this.mView = mView;
        // getSearchModel runs from this constructor, before any subclass fields are initialised,
        // so an override must not rely on subclass instance state.
        mModel = getSearchModel();
    }

    @Override
    public void getCourseList(String courseName, boolean isLoadmore, boolean showEmpty) {
        mCurrentSearch = courseName;
        // showEmpty also acts as the reset flag: true restarts at page 1, while false continues
        // from the last loaded page, e.g. mPage 2 requests page 3.
        if (showEmpty) {
            mPage = 0;
        }
        final int page = mPage + 1;
        mView.saveSearchString(mCurrentSearch);
        HttpManager.getInstance().commonRequest(mModel.getList(mCurrentSearch, page), new BJYNetObserver() {

            @Override
            public void onSuccess(Object resultData) {
                handleListResult((ListItemResult<T>) resultData);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            void handleListResult(ListItemResult<T> result) {
                List<T> list = result.getList();
                if (list != null && list.size() != 0) {
                    // mPage advances only after a non-empty page arrives, so a failed or empty
                    // load-more asks for the same page again next time.
                    mPage = page;
                    mView.dataSuccess(list, isLoadmore);
                    // A full page of 10 items means more may follow; 7 items, for example, ends
                    // load-more.
                    mView.finishLoadMore(list.size() == 10 ? true : false);
                } else {
                    // Load-more through getCourseList(boolean) passes showEmpty false, so an empty
                    // next page only stops loading and does not replace shown results with the
                    // no-data state.
                    if (showEmpty) {
                        mView.showNoData();
                    }
                    mView.finishLoadMore(false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // handleSearch and handleSearchClick pass isLoadmore true, so their failures take
                // this branch and show the view's error state; only a false flag gets the toast.
                if (isLoadmore) {
                    mView.showErrorData();
                } else {
                    mView.showToastMsg("服务器繁忙，请稍后尝试！");
                    mView.LoadMore(true);
                }
                mView.closeLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
                mView.searchFinish();
            }
        });
    }


    @Override
    public void handleSearch(String search) {
        mView.showHistoryLayout(false);
        currentLayout = SEARCH_LAYOUT;
        // Restarts paging at page 1 and lets an empty result show the no-data state.
        getCourseList(search, true, true);
    }

    @Override
    public void handleSearchClick(String search) {
        if (currentLayout == SEARCH_LAYOUT) {
            //如果已经显示了搜索相关的view，则重新搜索
            this.getCourseList(search, true, true);
        } else {
            this.handleSearch(search);
        }
    }

    @Override
    public void handleSearchEtClick() {
        if (currentLayout == SEARCH_LAYOUT) {
            mView.showSearchTxt();
        }
    }

    @Override
    public void getCourseList(boolean isLoadmore) {
        // Reuses the keyword of the last request; showEmpty false keeps the page counter.
        this.getCourseList(mCurrentSearch, isLoadmore, false);
    }

    @Override
    public void handleBackPressed() {
        if (currentLayout == SEARCH_LAYOUT) {
            //如果已经是搜索后的界面，那么返回到历史记录的界面
            mView.showHistoryLayout(true);
            currentLayout = HISTORY_LAYOUT;
        } else {
            mView.superBackPressed();
        }
    }

    @Override
    public void handleRelative(String search) {
        mView.showRelativeLayout(true);
        this.getCourseRelative(search);
    }

    private void getCourseRelative(String keyword) {
        // Suggestions use page 0 and their callbacks touch neither the loading view nor mPage or
        // mCurrentSearch.
        HttpManager.getInstance().commonRequest(mModel.getList(keyword, 0), new BJYNetObserver() {

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSuccess(Object resultData) {
                handleRelativeResult((ListItemResult<T>) resultData);
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }

            void handleRelativeResult(ListItemResult<T> result) {
                List<T> list = result.getList();
                mView.showRelative(list, keyword);
            }
        });
    }
}
