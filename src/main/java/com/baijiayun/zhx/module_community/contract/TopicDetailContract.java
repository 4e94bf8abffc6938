/*
 * Declares the model, view and presenter for one topic's page. The presenter loads the topic
 * through the model, then its comments. Each star, like or comment goes through the model and
 * comes back to the view as an updated state plus a setContentChanged call.
 */
package com.baijiayun.zhx.module_community.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_community.bean.TopicCommentBean;
import com.baijiayun.zhx.module_community.bean.TopicDetailBean;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * One topic with its comments: starring, liking, sharing and commenting.
 */
public interface TopicDetailContract {

    interface ITopicDetailModel extends BaseModel {
        Observable<BaseResult<TopicDetailBean>> getTopicDetail(int id);

        /**
         * page counts from 1; TopicDetailPresenter only ever requests page 1.
         */
        Observable<ListItemResult<TopicCommentBean>> getTopicComment(int id, int page);

        Observable<BaseResult<JsonObject>> starTopic(int id);

        /**
         * is_add is the wanted like state, the opposite of the topic's current like_status.
         */
        Observable<BaseResult<JsonObject>> topRate(int id, int is_add);

        /**
         * The presenter sends the keys topic_id and content, plus reply_id when answering a
         * comment.
         */
        Observable<BaseResult> submitComment(Map<String, String> params);
    }

    interface ITopicDetailView extends BaseView {
        void showContent(TopicDetailBean topicDetailBean);

        void showComment(List<TopicCommentBean> comments, boolean isRefresh);

        /**
         * collectStatus is the topic's is_collect value after the change.
         */
        void updateStarInfo(int collectStatus);

        void updateTopRateInfo(int likeState);

        /**
         * The topic changed (starred, liked or commented).
         */
        void setContentChanged();

        void share(ShareInfo shareInfo);

        /**
         * Called once a comment is accepted, before the first comment page is reloaded.
         */
        void finishComment();
    }

    abstract class ATopicDetailPresenter extends BasePresenter<ITopicDetailView, ITopicDetailModel> {
        public abstract void getTopicDetail(int topicId);

        public abstract void handleStar();

        public abstract void topRate();

        public abstract void getShareInfo();

        /**
         * replyComment null comments on the topic itself.
         */
        public abstract void submitComment(String content, TopicCommentBean replyComment);
    }
}
