package com.nj.baijiayun.module_common.api2;

import c.b.e;
import c.b.f;
import c.b.o;
import c.b.s;
import c.b.u;

import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BalanceConfigBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommentsBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.bean.UserAccountBean;

import io.a.k;

import java.util.Map;

public interface CommonApi {
    /**
     * Both share calls use the same path template; share_id and type are filled into the path.
     */
    @f(a = "api/app/share/share_id={share_id}/type={type}")
    k<BaseResult<ShareInfo>> getShareInfo(@s(a = "share_id") int shareId, @s(a = "type") int type);

    /**
     * Same endpoint as getShareInfo, with the extra map sent alongside.
     */
    @f(a = "api/app/share/share_id={share_id}/type={type}")
    k<BaseResult<ShareInfo>> getShareInfoWithParams(@s(a = "share_id") int shareId, @s(a = "type") int type, @u Map<String, String> params);

    /**
     * The id placeholder is filled with a course id.
     */
    @f(a = "api/app/getUserCoupon/{id}")
    k<BaseResult<JsonObject>> getUserCoupon(@s(a = "id") String courseId);

    /**
     * type carries the course's class type code, the same codes ClassTypeNames labels; page
     * selects the comment page.
     */
    @e
    @o(a = "api/app/getAllCommentByType")
    k<ListItemResult<CommentsBean>> getAllCommentByType(@c.b.c_2(a = "course_id") String courseId, @c.b.c_2(a = "type") int classType, @c.b.c_2(a = "page") int page);

    /**
     * sms_type is sent as a string and should match the one later passed to verifySmsCode.
     */
    @e
    @o(a = "api/app/getsmscode")
    k<BaseResult> getSmsCode(@c.b.c_2(a = "mobile") String phone, @c.b.c_2(a = "sms_type") String smstype);

    @e
    @o(a = "api/app/verifySmscode")
    k<BaseResult> verifySmsCode(@c.b.c_2(a = "mobile") String phone, @c.b.c_2(a = "sms_code") String smsCode, @c.b.c_2(a = "sms_type") String smstype);

    /**
     * This balance returns configuration, unlike getCoinBalance, which returns the user's coin
     * account from a separate path.
     */
    @f(a = "api/app/balance")
    k<BaseResult<BalanceConfigBean>> getBalance();

    @o(a = "api/coin/balance")
    k<BaseResult<UserAccountBean>> getCoinBalance();

    @e
    @o(a = "api/app/collect")
    k<BaseResult<JsonObject>> collect(@c.b.c_2(a = "basis_id") int basisId, @c.b.c_2(a = "type") int type);
}
