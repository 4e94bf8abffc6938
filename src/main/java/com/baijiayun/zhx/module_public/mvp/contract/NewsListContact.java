/*
 * Declares the roles for a tabbed news screen built on the shared view-pager template, with
 * NewsTypeBean as the tab type. The model adds getNewsList, which fetches one page of items for a
 * given type.
 */
package com.baijiayun.zhx.module_public.mvp.contract;

import com.baijiayun.zhx.module_public.bean.NewsListItemBean;
import com.baijiayun.zhx.module_public.bean.NewsTypeBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerContract;

import io.reactivex.Observable;

public interface NewsListContact {
    interface INewsListModel extends ViewPagerContract.ViewPagerModel<NewsTypeBean, ListItemResult<NewsTypeBean>> {
        Observable<ListItemResult<NewsListItemBean>> getNewsList(int type, int page);
    }

    interface INewsListView extends ViewPagerContract.ViewPagerView<NewsTypeBean> {
    }

    abstract class INewsListPresenter extends ViewPagerContract.ViewPagerPresenter<NewsTypeBean, ListItemResult<NewsTypeBean>> {
        /**
         * The constructor only hands the view to the template presenter.
         */
        public INewsListPresenter(ViewPagerContract.ViewPagerView<NewsTypeBean> view) {
            super(view);
        }
    }
}
