/*
 * Tabbed news list built on the shared view-pager template: each NewsTypeBean category becomes one
 * page shown with a NewsListFragment, keyed by the category id and titled with its name, under the
 * page title from public_news_main.
 */
package com.baijiayun.zhx.module_public.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.bean.NewsTypeBean;
import com.baijiayun.zhx.module_public.fragment.NewsListFragment;
import com.baijiayun.zhx.module_public.mvp.contract.NewsListContact;
import com.baijiayun.zhx.module_public.mvp.presenter.NewsListPresenter;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerActivity;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerFragment;

@Route(path = "/public/newslist")
public class NewsListActivity extends ViewPagerActivity<NewsTypeBean, NewsListContact.INewsListPresenter> implements NewsListContact.INewsListView {

    @Override
    protected int getPageTitleRes() {
        return R.string.public_news_main;
    }

    @Override
    protected Class<? extends ViewPagerFragment> getFragmentClass() {
        return NewsListFragment.class;
    }

    /**
     * The category id serves as the page's int classify key.
     */
    @Override
    protected int getClassifyType(NewsTypeBean typeBean) {
        return typeBean.getId();
    }

    @Override
    public String getClassifyTitle(NewsTypeBean typeBean) {
        return typeBean.getName();
    }

    @Override
    protected NewsListContact.INewsListPresenter onCreatePresenter() {
        return new NewsListPresenter(this);
    }
}
