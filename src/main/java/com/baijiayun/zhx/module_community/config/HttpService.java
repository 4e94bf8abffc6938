package com.baijiayun.zhx.module_community.config;

import com.baijiayun.zhx.module_community.bean.GroupDetailBean;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.bean.TopicCommentBean;
import com.baijiayun.zhx.module_community.bean.TopicDetailBean;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The community API. Paths are relative to the base URL. The two group lists answer raw JSON that
 * the models unpack (data.group_list, and data.group_list.list).
 */
public interface HttpService {

    @GET("api/app/community/hotGroup")
    Observable<BaseResult<JsonObject>> getHotGroup();

    @GET("api/app/community/groupList")
    Observable<BaseResult<JsonObject>> getAllGroupList(@Query("is_login") int isLogin);

    @GET("api/app/community/myGroup")
    Observable<ListItemResult<GroupInfoBean>> getMyAllGroupList();

    /**
     * is_join 1 joins the group, 0 leaves it.
     */
    @FormUrlEncoded
    @POST("api/app/community/joinGroup")
    Observable<BaseResult> joinGroup(@Field("id") int id, @Field("is_join") int isJoin);

    @GET("api/app/community/groupInfo")
    Observable<BaseResult<GroupDetailBean>> getGroupDetail(@Query("id") int id, @Query("is_login") int isLogin);

    /**
     * group_id 0 lists the topics of every group; num is the page size.
     */
    @GET("api/app/community/topicList")
    Observable<ListItemResult<TopicInfoBean>> getTopicList(@Query("num") int num, @Query("group_id") int groupId, @Query("page") int page);

    @GET("api/app/community/topicInfo")
    Observable<BaseResult<TopicDetailBean>> getTopicDetail(@Query("id") int id, @Query("is_login") int isLogin);

    @GET("api/app/community/topicComment")
    Observable<ListItemResult<TopicCommentBean>> getTopicComment(@Query("id") int id, @Query("page") int page, @Query("limit") int limit);

    /**
     * Stars the topic, or takes the star back; answers data.is_collect.
     */
    @FormUrlEncoded
    @POST("api/app/community/star")
    Observable<BaseResult<JsonObject>> starTopic(@Field("id") int id);

    /**
     * is_add 1 likes the topic, 0 takes the like back.
     */
    @FormUrlEncoded
    @POST("api/app/community/rate")
    Observable<BaseResult<JsonObject>> topRate(@Field("id") int id, @Field("is_add") int isAdd);

    /**
     * Fields topic_id and content, and reply_id when the comment answers another one.
     */
    @FormUrlEncoded
    @POST("api/app/community/comment")
    Observable<BaseResult> submitComment(@FieldMap Map<String, String> params);

    @GET("api/app/community/myCollect")
    Observable<ListItemResult<TopicInfoBean>> getFavoritesInfo(@Query("page") int page, @Query("limit") int limit);

    @GET("api/app/community/myJoin")
    Observable<ListItemResult<TopicInfoBean>> getParticipateInfo(@Query("page") int page, @Query("limit") int limit);
}
