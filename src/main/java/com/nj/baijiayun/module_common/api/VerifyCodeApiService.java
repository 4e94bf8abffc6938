/*
 * Retrofit declarations for the SMS code steps: getSmsCode asks for a code of the given sms_type
 * to be sent to a number, and verifySmsCode checks a typed code. Both are form-encoded POSTs that
 * answer with a BaseResult Observable.
 */
package com.nj.baijiayun.module_common.api;

import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Sending and checking SMS codes (the same endpoints CommonApi names).
 */
public interface VerifyCodeApiService {
    @FormUrlEncoded
    @POST("api/app/getsmscode")
    Observable<BaseResult> getSmsCode(@Field("mobile") String phone, @Field("sms_type") String smsType);

    @FormUrlEncoded
    @POST("api/app/verifySmscode")
    Observable<BaseResult> verifySmsCode(@Field("mobile") String phone, @Field("sms_code") String smsCode, @Field("sms_type") String smsType);
}
