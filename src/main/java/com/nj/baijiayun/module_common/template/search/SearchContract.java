/*
 * Declares the view, model and presenter roles of the search screen, all generic over the item
 * type T that the model's ListItemResult stream and the view's result lists share.
 */
package com.nj.baijiayun.module_common.template.search;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.List;

public interface SearchContract {

    interface SearchView<T> extends MultiStateView {

        void dataSuccess(List<T> list, boolean isLoadMore);

        /**
         * hasMore is true when the last page was full, so more items may be loaded.
         */
        void finishLoadMore(boolean hasMore);

        void superBackPressed();

        void LoadMore(boolean isLoadMore);

        void searchFinish();

        void showHistoryLayout(boolean show);

        void saveSearchString(String search);

        void showSearchTxt();

        void showRelativeLayout(boolean show);

        void showRelative(List<T> list, String search);
    }

    interface SearchModel<T> extends BaseModel {

        /**
         * BaseSearchPresenter asks for pages from 1 upwards for results and for page 0 for
         * suggestions.
         */
        Observable<ListItemResult<T>> getList(String keyword, int currentPage);


    }

    public abstract class SearchPresenter<T> extends BasePresenter<SearchView<T>, SearchModel<T>> {

        /**
         * In BaseSearchPresenter, showEmpty true also resets paging to the first page.
         */
        public abstract void getCourseList(String courseName, boolean isLoadmore, boolean showEmpty);

        public abstract void getCourseList(boolean isLoadmore);

        public abstract void handleSearch(String search);

        public abstract void handleSearchClick(String search);

        public abstract void handleSearchEtClick();

        public abstract void handleBackPressed();

        public abstract void handleRelative(String search);
    }


}
