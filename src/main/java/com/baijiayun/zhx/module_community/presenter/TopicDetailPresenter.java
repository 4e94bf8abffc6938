/*
 * Runs one topic's page. getTopicDetail stores the id, loads the topic, keeps its question_info as
 * mInfo and then chains the first comment page. Starring, liking and sharing read and update
 * mInfo, and they do nothing until it is loaded. Submitting a comment reloads the first comment
 * page. Every request goes through request, which shows and closes the loading dialog and calls a
 * Done callback only on success.
 */
package com.baijiayun.zhx.module_community.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_community.bean.TopicCommentBean;
import com.baijiayun.zhx.module_community.bean.TopicDetailBean;
import com.baijiayun.zhx.module_community.bean.TopicDetailInfo;
import com.baijiayun.zhx.module_community.contract.TopicDetailContract;
import com.baijiayun.zhx.module_community.model.TopicDetailModel;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Loads a topic and its newest comments; starring, liking and commenting act on the loaded topic.
 */
public class TopicDetailPresenter extends TopicDetailContract.ATopicDetailPresenter {
    /**
     * Set at the start of getTopicDetail, before any response, and used by every later request.
     */
    private int mTopicId;
    /**
     * Null until the detail arrives. Starring and liking change it in place, so later toggles
     * start from the last state that succeeded.
     */
    private TopicDetailInfo mInfo;

    public TopicDetailPresenter(TopicDetailContract.ITopicDetailView view) {
        mView = view;
        mModel = new TopicDetailModel();
    }

    @Override
    public void getTopicDetail(int topicId) {
        mTopicId = topicId;
        request(mModel.getTopicDetail(topicId), new Done<BaseResult<TopicDetailBean>>() {
            @Override
            void onResult(BaseResult<TopicDetailBean> result) {
                mInfo = result.getData().getQuestion_info();
                mView.showContent(result.getData());
                // Comments load only after the detail succeeds; a failed detail request loads
                // none.
                getComments();
            }
        });
    }

    private void getComments() {
        // Always page 1 with isRefresh true, so the comments are handed over as a fresh first
        // page.
        request(mModel.getTopicComment(mTopicId, 1), new Done<ListItemResult<TopicCommentBean>>() {
            @Override
            void onResult(ListItemResult<TopicCommentBean> result) {
                mView.showComment(result.getList(), true);
            }
        });
    }

    @Override
    public void handleStar() {
        if (mInfo == null) {
            return;
        }
        request(mModel.starTopic(mTopicId), new Done<BaseResult<JsonObject>>() {
            @Override
            void onResult(BaseResult<JsonObject> result) {
                JsonObject data = result.getData();
                // The server's is_collect wins when present. Otherwise the state flips, so 0
                // becomes 1 and 1 becomes 0.
                mInfo.setIs_collect(data != null && data.has("is_collect") ? data.get("is_collect").getAsInt() : 1 - mInfo.getIs_collect());
                mView.updateStarInfo(mInfo.getIs_collect());
                mView.setContentChanged();
            }
        });
    }

    @Override
    public void topRate() {
        if (mInfo == null) {
            return;
        }
        // is_add 1 likes, 0 takes the like back.
        final int likeState = 1 - mInfo.getLike_status();
        request(mModel.topRate(mTopicId, likeState), new Done<BaseResult<JsonObject>>() {
            @Override
            void onResult(BaseResult<JsonObject> result) {
                // likeState was fixed before sending, so the stored value is the one the server
                // was asked for: status 1 sends 0 and stores 0. A failed request leaves mInfo as
                // it was.
                mInfo.setLike_status(likeState);
                mView.updateTopRateInfo(likeState);
                mView.setContentChanged();
            }
        });
    }

    @Override
    public void getShareInfo() {
        if (mInfo == null) {
            return;
        }
        // Built fresh from mInfo on each call, with mInfo's avatar as the share image.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(mInfo.getTitle());
        shareInfo.setContent(mInfo.getContent());
        shareInfo.setImage(mInfo.getAvatar());
        shareInfo.setUrl(mInfo.getAppDetailUrl());
        mView.share(shareInfo);
    }

    @Override
    public void submitComment(String content, TopicCommentBean replyComment) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", String.valueOf(mTopicId));
        params.put("content", content);
        // reply_id is the replied comment's id as a string, since every value in params is a
        // string.
        if (replyComment != null) {
            params.put("reply_id", String.valueOf(replyComment.getId()));
        }
        request(mModel.submitComment(params), new Done<BaseResult>() {
            @Override
            void onResult(BaseResult result) {
                mView.finishComment();
                mView.setContentChanged();
                // Reloads page 1 only after the view has been told the comment is finished.
                getComments();
            }
        });
    }

    /**
     * Runs a request with the loading dialog; a failure (any status other than 200) shows its
     * message.
     */
    private <T> void request(Observable<T> observable, final Done<T> done) {
        HttpManager.getInstance().commonRequest(observable, new BJYNetObserver<T>() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(T result) {
                // Closing before onResult lets a chained request, such as getComments after the
                // detail, open its own dialog.
                mView.closeLoadV();
                done.onResult(result);
            }

            @Override
            public void onFail(ApiException e) {
                // A failure reaches no Done callback, so mInfo and the view's star and like states
                // stay unchanged.
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Success-only callback for request; each caller supplies what to do with the parsed result.
     */
    private abstract static class Done<T> {
        abstract void onResult(T result);
    }
}
