/*
 * Supplies the news detail screen's network calls: article detail, paged comments, posting and
 * acting on comments, and share info. Each call fetches a service from the HttpManager singleton
 * and returns its Observable. Only the comment list adds values of its own, a login flag and a
 * fixed page size.
 */
package com.baijiayun.zhx.module_public.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.bean.NewsCommentBean;
import com.baijiayun.zhx.module_public.bean.NewsInfoBean;
import com.baijiayun.zhx.module_public.config.HttpApiService;
import com.baijiayun.zhx.module_public.mvp.contract.NewsDetailContact;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.api2.CommonApi;
import com.nj.baijiayun.module_common.helper.UserManager;

import io.reactivex.Observable;

public class NewsDetailModel implements NewsDetailContact.INewsDetailModel {

    @Override
    public Observable<BaseResult<NewsInfoBean>> getNewsInfo(String newId) {
        return HttpManager.getInstance().getService(HttpApiService.class).getNewsDetail(newId);
    }

    @Override
    public Observable<ListItemResult<NewsCommentBean>> getCommentList(String id, int page) {

        // isAuth is 1 when a current user exists and 0 otherwise, and it is sent with every
        // comment page request.
        int isAuth = 0;
        if (UserManager.getInstance().getCurrentUser() != null) {
            isAuth = 1;
        }
        // Page size is fixed at 10 comments; callers choose only the article id and page.
        return HttpManager.getInstance().getService(HttpApiService.class).getCommentList(id, page, isAuth, 10);
    }

    @Override
    public Observable<BaseResult> submitComment(int type, String content, String name) {
        return HttpManager.getInstance().getService(HttpApiService.class).submitComment(type, content, name);

    }

    @Override
    public Observable<BaseResult> doComment(int id, int action) {

        return HttpManager.getInstance().getService(HttpApiService.class).doComment(id, action);
    }

    @Override
    public Observable<BaseResult<ShareInfo>> getShareInfo(int id) {
        // Share info comes from CommonApi rather than this module's service, with the second
        // argument fixed at 4.
        return HttpManager.getInstance().getService(CommonApi.class).getShareInfo(id, 4);
    }
}
