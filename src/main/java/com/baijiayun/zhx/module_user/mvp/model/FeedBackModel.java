/*
 * Implements the feedback model as a single pass-through. setOpinion looks up HttpApiService from
 * the HttpManager singleton, hands the parameter map to setFeedBack and returns that Observable as
 * is. No checking of the map happens here.
 */
package com.baijiayun.zhx.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.bean.FeedbackBean;
import com.baijiayun.zhx.module_user.config.HttpApiService;
import com.baijiayun.zhx.module_user.mvp.contract.FeedBackContract;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.Map;

public class FeedBackModel implements FeedBackContract.FeedBackModel {
    @Override
    public Observable<BaseResult<FeedbackBean>> setOpinion(Map<String, String> params) {
        return HttpManager.getInstance().getService(HttpApiService.class).setFeedBack(params);
    }
}
