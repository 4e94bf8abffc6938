package com.baijiayun.zhx.module_user.config;

/**
 * @包name com.baijiayun.zhx.module_user.config
 * 描述:接口信息
 */
public interface HttpUrlConfig {

    //获取用户属性
    String USER_ATTRS = "api/app/attribute/1";

    //更新用户信息
    String USERINFO = "api/app/pcUpdateInfo";

    //查看用户信息
    String SHOW_ONE="api/app/showone/id={id}";

    //上传头像
    String UPLOAD_HEAD_IMG ="/api/app/public/img";

    //反馈
    String FEEDBACK="api/app/feedbackadd";

    //兑换学习卡
    String CONVERT_STUDY_CARD="api/studycard/exchange";

    //优惠券
    String COUPON_LIST="api/app/getUserCouponList";

    //下载凭证
    String DOWNORDER="api/down_order";

    //学习卡页面
    //学习卡信息
    String STUDY_CARD="api/app/studycard/usercard";

    //会员购买商品列表
    String VIP_LIST = "api/app/vipList";

    //判断用户课程是否是会员
    String MEMBER_INFO = "api/app/isvip";

    //注销账号
    String CANCEL_ACCOUNT = "api/app/logout";

    //关于我们
    String ABOUT_US = "api/app/about/type={type}";
}
