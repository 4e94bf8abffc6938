/*
 * Backs the topic detail screen. It loads a topic along with a 0/1 login flag, pages its comments
 * ten at a time, and forwards star, rating and comment-submission requests to the HTTP service
 * unchanged. Every method is a single service call that returns its observable, and the class
 * holds no state.
 */
package com.baijiayun.zhx.module_community.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_community.bean.TopicCommentBean;
import com.baijiayun.zhx.module_community.bean.TopicDetailBean;
import com.baijiayun.zhx.module_community.config.HttpService;
import com.baijiayun.zhx.module_community.contract.TopicDetailContract;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.helper.UserManager;

import io.reactivex.Observable;

import java.util.Map;

public class TopicDetailModel implements TopicDetailContract.ITopicDetailModel {

    @Override
    public Observable<BaseResult<TopicDetailBean>> getTopicDetail(int id) {
        int isLogin;
        // The value is 1 when UserManager has a current user and 0 otherwise, and it is read on
        // every call.
        isLogin = UserManager.getInstance().getCurrentUser() == null ? 0 : 1;
        return HttpManager.getInstance().getService(HttpService.class).getTopicDetail(id, isLogin);
    }

    @Override
    public Observable<ListItemResult<TopicCommentBean>> getTopicComment(int id, int page) {
        // Comments are requested in pages of 10; only the topic id and page number vary.
        return HttpManager.getInstance().getService(HttpService.class).getTopicComment(id, page, 10);
    }

    @Override
    public Observable<BaseResult<JsonObject>> starTopic(int id) {
        return HttpManager.getInstance().getService(HttpService.class).starTopic(id);
    }

    @Override
    public Observable<BaseResult<JsonObject>> topRate(int id, int is_add) {
        // is_add is passed through as given, so its meaning is set by the service, not here.
        return HttpManager.getInstance().getService(HttpService.class).topRate(id, is_add);
    }

    @Override
    public Observable<BaseResult> submitComment(Map<String, String> params) {
        // The params map is sent as is; this class adds and checks no keys, so the caller must
        // supply every field the endpoint needs.
        return HttpManager.getInstance().getService(HttpService.class).submitComment(params);
    }
}
