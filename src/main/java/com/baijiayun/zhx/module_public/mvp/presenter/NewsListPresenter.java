/*
 * Binds the shared view-pager presenter template to news categories: the base class gets the view,
 * and getViewPagerModel supplies a NewsListModel as the source of NewsTypeBean lists.
 */
package com.baijiayun.zhx.module_public.mvp.presenter;

import com.baijiayun.zhx.module_public.bean.NewsTypeBean;
import com.baijiayun.zhx.module_public.mvp.contract.NewsListContact;
import com.baijiayun.zhx.module_public.mvp.model.NewsListModel;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerContract;

public class NewsListPresenter extends NewsListContact.INewsListPresenter {
    public NewsListPresenter(ViewPagerContract.ViewPagerView<NewsTypeBean> mViewPagerView) {
        super(mViewPagerView);
    }

    @Override
    public ViewPagerContract.ViewPagerModel<NewsTypeBean, ListItemResult<NewsTypeBean>> getViewPagerModel() {
        return new NewsListModel();
    }
}
