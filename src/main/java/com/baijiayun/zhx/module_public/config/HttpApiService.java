/*
 * Retrofit interface for this module's endpoints, with paths relative to the base URL of the
 * Retrofit instance that creates it. Each method returns an RxJava Observable wrapping BaseResult,
 * ListResult or ListItemResult. POST methods marked @FormUrlEncoded send their @Field or @FieldMap
 * values as a form body. GET methods pass @Query values in the URL.
 */
package com.baijiayun.zhx.module_public.config;

import com.baijiayun.zhx.module_public.bean.LoginBean;
import com.baijiayun.zhx.module_public.bean.MessageBean;
import com.baijiayun.zhx.module_public.bean.NewestNoticeBean;
import com.baijiayun.zhx.module_public.bean.NewsCommentBean;
import com.baijiayun.zhx.module_public.bean.NewsInfoBean;
import com.baijiayun.zhx.module_public.bean.NewsListItemBean;
import com.baijiayun.zhx.module_public.bean.NewsTypeBean;
import com.baijiayun.zhx.module_public.bean.PromotionBean;
import com.baijiayun.zhx.module_public.bean.SmsCodeBean;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.Map;

/**
 * 数据接口 baseurl + path
 */
public interface HttpApiService {

    //登录（密码或短信验证码）
    @FormUrlEncoded
    @POST("api/app/login")
    Observable<BaseResult<LoginBean>> getLogin(@FieldMap Map<String, String> params);

    //发送短信验证码
    @FormUrlEncoded
    @POST("api/app/getsmscode")
    Observable<BaseResult<SmsCodeBean>> getSmsCode(@Field("mobile") String mobile, @Field("sms_type") String smsType);

    //设置/找回密码
    @FormUrlEncoded
    @POST("api/app/changePwd")
    Observable<BaseResult> changePwd(@FieldMap Map<String, String> params);

    //第三方登录
    @FormUrlEncoded
    @POST("api/app/oauthLogin")
    Observable<BaseResult<LoginBean>> OauthsLogin(@FieldMap Map<String, String> params);

    //消息列表
    @GET("api/app/message/getMessage")
    Observable<ListItemResult<MessageBean>> getMessage(@Query("type") int type, @Query("page") int page);

    //最新消息
    @GET("api/app/message/getMessage/getNewMessage")
    Observable<BaseResult<NewestNoticeBean>> getNoticeInfo();

    //收货地址
    @GET("api/app/address")
    Observable<ListResult<AddressBean>> getAddressList();

    /**
     * Adds an address; every entry in params becomes a form field.
     */
    @FormUrlEncoded
    @POST("api/app/address/add")
    Observable<BaseResult<JsonObject>> submit(@FieldMap Map<String, String> params);

    /**
     * Retrofit puts the id value into the {id} slot of the path, URL-encoded by default, and sends
     * params as the form body.
     */
    @FormUrlEncoded
    @POST("api/app/address/edit/id={id}")
    Observable<BaseResult<JsonObject>> edit(@Path("id") String id, @FieldMap Map<String, String> params);

    /**
     * Sends the address id as the single form field id.
     */
    @FormUrlEncoded
    @POST("api/app/address/setDefault")
    Observable<BaseResult> setDefault(@Field("id") int id);

    /**
     * Sends the address id as the single form field id, like setDefault.
     */
    @FormUrlEncoded
    @POST("api/app/address/delete")
    Observable<BaseResult> deleteAddress(@Field("id") int id);

    //资讯
    @GET("api/app/news")
    Observable<ListItemResult<NewsListItemBean>> getNewsList(@Query("classify_id") int classifyId, @Query("page") int page, @Query("limit") int limit);

    /**
     * Category list; each NewsTypeBean carries the id that getNewsList takes as classify_id.
     */
    @GET("api/app/news/classify")
    Observable<ListItemResult<NewsTypeBean>> getNewsTypeList();

    /**
     * Takes the id as a String, the same type NewsListItemBean.getId returns.
     */
    @GET("api/app/newsInfo/id={id}")
    Observable<BaseResult<NewsInfoBean>> getNewsDetail(@Path("id") String id);

    /**
     * Pages of comments for one article; is_auth is passed through as given.
     */
    @GET("api/app/news/comment")
    Observable<ListItemResult<NewsCommentBean>> getCommentList(@Query("id") String id, @Query("page") int page, @Query("is_auth") int isAuth, @Query("limit") int limit);

    /**
     * The article id is sent as an int and user_id as a String.
     */
    @FormUrlEncoded
    @POST("api/app/news/comment")
    Observable<BaseResult> submitComment(@Field("id") int id, @Field("content") String content, @Field("user_id") String userId);

    //点赞 1/取消 2，踩 3/取消 4
    @FormUrlEncoded
    @POST("api/app/news/commentLike")
    Observable<BaseResult> doComment(@Field("id") int id, @Field("action") int action);

    //推广员
    @GET("api/app/deneralize/isBecome")
    Observable<BaseResult<JsonObject>> checkIsBecome();

    /**
     * The token is sent as a query parameter, and the body is returned as a plain String.
     */
    @GET("api/app/deneralizeAgreementPage")
    Observable<BaseResult<String>> getPromotionProtocol(@Query("token") String token);

    @POST("api/app/deneralize/become")
    Observable<BaseResult<JsonObject>> becomePromoter();

    /**
     * type is the same value PromotionCommonAdapter holds and passes back on share; page and limit
     * page the results.
     */
    @GET("api/app/deneralize/list")
    Observable<ListResult<PromotionBean>> getPromotionList(@Query("type") int type, @Query("page") int page, @Query("limit") int limit);
}
