/*
 * Loads news for the list screen: one page of items for a given type, and the list of news types.
 * Each comes back as an unsubscribed Observable from the shared HTTP service.
 */
package com.baijiayun.zhx.module_public.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.bean.NewsListItemBean;
import com.baijiayun.zhx.module_public.bean.NewsTypeBean;
import com.baijiayun.zhx.module_public.config.HttpApiService;
import com.baijiayun.zhx.module_public.mvp.contract.NewsListContact;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

public class NewsListModel implements NewsListContact.INewsListModel {

    @Override
    public Observable<ListItemResult<NewsListItemBean>> getNewsList(int type, int page) {
        // Pages hold 10 items; the caller supplies only the type and page number.
        return HttpManager.getInstance().getService(HttpApiService.class).getNewsList(type, page, 10);
    }

    @Override
    public Observable<ListItemResult<NewsTypeBean>> getClassify() {
        return HttpManager.getInstance().getService(HttpApiService.class).getNewsTypeList();
    }
}
