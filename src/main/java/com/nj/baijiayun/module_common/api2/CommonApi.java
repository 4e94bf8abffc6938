/*
 * Declares the Retrofit HTTP endpoints for share info, user coupons, comments, SMS codes, balances
 * and collecting items. Each method returns an RxJava Observable wrapping a BaseResult or
 * ListItemResult. With Retrofit's RxJava adapter, the request is sent only when the Observable is
 * subscribed to.
 */
package com.nj.baijiayun.module_common.api2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BalanceConfigBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommentsBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.bean.UserAccountBean;

import io.reactivex.Observable;

import java.util.Map;

public interface CommonApi {
    /**
     * Both IDs are substituted into path segments, so shareId 12 and type 3 give the path
     * api/app/share/share_id=12/type=3.
     */
    @GET("api/app/share/share_id={share_id}/type={type}")
    Observable<BaseResult<ShareInfo>> getShareInfo(@Path("share_id") int shareId, @Path("type") int type);

    /**
     * Uses the same path as getShareInfo and appends each map entry as a query parameter.
     */
    @GET("api/app/share/share_id={share_id}/type={type}")
    Observable<BaseResult<ShareInfo>> getShareInfoWithParams(@Path("share_id") int shareId, @Path("type") int type, @QueryMap Map<String, String> params);

    @GET("api/app/getUserCoupon/{id}")
    Observable<BaseResult<JsonObject>> getUserCoupon(@Path("id") String courseId);

    /**
     * FormUrlEncoded sends the Field values as a form body, so course_id, type and page are posted
     * together.
     */
    @FormUrlEncoded
    @POST("api/app/getAllCommentByType")
    Observable<ListItemResult<CommentsBean>> getAllCommentByType(@Field("course_id") String courseId, @Field("type") int classType, @Field("page") int page);

    @FormUrlEncoded
    @POST("api/app/getsmscode")
    Observable<BaseResult> getSmsCode(@Field("mobile") String phone, @Field("sms_type") String smstype);

    @FormUrlEncoded
    @POST("api/app/verifySmscode")
    Observable<BaseResult> verifySmsCode(@Field("mobile") String phone, @Field("sms_code") String smsCode, @Field("sms_type") String smstype);

    @GET("api/app/balance")
    Observable<BaseResult<BalanceConfigBean>> getBalance();

    /**
     * No Field parameters are declared, so this POST goes out without a form body.
     */
    @POST("api/coin/balance")
    Observable<BaseResult<UserAccountBean>> getCoinBalance();

    @FormUrlEncoded
    @POST("api/app/collect")
    Observable<BaseResult<JsonObject>> collect(@Field("basis_id") int basisId, @Field("type") int type);
}
