/*
 * Supplies pages of news items to NewsListFragment by forwarding each page request to
 * NewsListModel. The base RefreshPresenter calls getListObservable with a page number and a page
 * size, then consumes the RefreshList it emits.
 */
package com.baijiayun.zhx.module_public.fragment;

import com.baijiayun.zhx.module_public.bean.NewsListItemBean;
import com.baijiayun.zhx.module_public.mvp.contract.NewsListFragmentContact;
import com.baijiayun.zhx.module_public.mvp.model.NewsListModel;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshPresenter;

import io.reactivex.Observable;

class NewsListPresenter2 extends RefreshPresenter<NewsListItemBean, ListItemResult<NewsListItemBean>, NewsListFragmentContact.INewsListFragmentView, NewsListModel> {

    public NewsListPresenter2(NewsListFragmentContact.INewsListFragmentView view) {
        super(view);
        // The model is created here rather than passed in, so each presenter has its own
        // NewsListModel.
        mModel = new NewsListModel();
    }

    /**
     * The arguments go to the model as (pageSize, page), in that order. The cast through a raw
     * Observable compiles because type arguments are erased, so nothing is checked here. An
     * element is checked only when a subscriber uses it as a RefreshList.
     */
    @Override
    public Observable<RefreshList<NewsListItemBean>> getListObservable(int page, int pageSize) {
        // ListItemResult is handed on as the refresh list type
        return (Observable<RefreshList<NewsListItemBean>>) (Observable) mModel.getNewsList(pageSize, page);
    }
}
