package com.baijiayun.zhx.module_user.config;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import com.baijiayun.zhx.module_user.bean.AboutWeBean;
import com.baijiayun.zhx.module_user.bean.CouponBean;
import com.baijiayun.zhx.module_user.bean.FeedbackBean;
import com.baijiayun.zhx.module_user.bean.LearningCardBean;
import com.baijiayun.zhx.module_user.bean.MemberBean;
import com.baijiayun.zhx.module_user.bean.VipInfoBean;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.DownOrderData;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 数据接口 baseurl + static field
 */
public interface HttpApiService {

    //获取用户属性
    @GET(HttpUrlConfig.USER_ATTRS)
    Observable<ListResult<CustomAttributes>> getUserAttrs();

    //更新用户信息
    @FormUrlEncoded
    @PUT(HttpUrlConfig.USERINFO)
    Observable<JsonObject> update(@FieldMap Map<String, String> body);

    //查看用户信息
    @GET(HttpUrlConfig.SHOW_ONE)
    Observable<BaseResult<CommonUserBean>> showOne(@Path("id") String id);

    //上传图片
    @FormUrlEncoded
    @PUT(HttpUrlConfig.USERINFO)
    Observable<JsonObject> uploadHeadImg(@Field("id") int id,@Field("img") String img);

    //反馈信息
    @FormUrlEncoded
    @POST(HttpUrlConfig.FEEDBACK)
    Observable<BaseResult<FeedbackBean>>  setFeedBack(@FieldMap Map<String, String> body);


    //兑换学习卡
    @FormUrlEncoded
    @POST(HttpUrlConfig.CONVERT_STUDY_CARD)
    Observable<BaseResult> convertLearningCard(@FieldMap Map<String, String> body);

     //优惠券
     @GET(HttpUrlConfig.COUPON_LIST)
     Observable<ListItemResult<CouponBean>> getCoupon(@QueryMap Map<String,String> parms);

     //下载凭证
    @FormUrlEncoded
    @POST(HttpUrlConfig.DOWNORDER)
     Observable<ListResult<DownOrderData>> downOrder(@FieldMap Map<String, String> body);

     //学习卡信息
    @GET(HttpUrlConfig.STUDY_CARD)
     Observable<BaseResult<List<LearningCardBean>>> getLearningCardInfo();

     //获取会员中心购买类型列表
    @POST(HttpUrlConfig.VIP_LIST)
    Observable<ListItemResult<VipInfoBean>> getVipList();

    //验证用户是否有当前课程会员信息
    @FormUrlEncoded
    @POST(HttpUrlConfig.MEMBER_INFO)
    Observable<BaseResult<MemberBean>> getMemberInfo(@Field("id") String id);

    //注销账号
    @POST(HttpUrlConfig.CANCEL_ACCOUNT)
    Observable<BaseResult> cancelAccount();

    //关于我们
    @GET(HttpUrlConfig.ABOUT_US)
    Observable<BaseResult<AboutWeBean>> getAboutInfo(@Path("type") int type);
}
