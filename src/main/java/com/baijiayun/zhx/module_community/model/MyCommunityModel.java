/*
 * Fetches two paged topic lists, favorites and participation. Each forwards the caller's page
 * number with a fixed page size of 10 and does no conversion of the response.
 */
package com.baijiayun.zhx.module_community.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;
import com.baijiayun.zhx.module_community.config.HttpService;
import com.baijiayun.zhx.module_community.contract.MyCommunityContract;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

public class MyCommunityModel implements MyCommunityContract.IMyCommunityModel {

    @Override
    public Observable<ListItemResult<TopicInfoBean>> getFavoritesInfo(int page) {
        // The page size is fixed at 10 here, so callers choose only the page number.
        return HttpManager.getInstance().getService(HttpService.class).getFavoritesInfo(page, 10);
    }

    @Override
    public Observable<ListItemResult<TopicInfoBean>> getParticipateInfo(int page) {
        return HttpManager.getInstance().getService(HttpService.class).getParticipateInfo(page, 10);
    }
}
