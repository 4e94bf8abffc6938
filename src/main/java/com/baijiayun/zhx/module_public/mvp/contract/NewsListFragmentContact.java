/*
 * Names the refresh view for news list items; it adds nothing to RefreshView, and NewsListFragment
 * implements it.
 */
package com.baijiayun.zhx.module_public.mvp.contract;

import com.baijiayun.zhx.module_public.bean.NewsListItemBean;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshView;

public interface NewsListFragmentContact {
    interface INewsListFragmentView extends RefreshView<NewsListItemBean> {
    }
}
