/*
 * Builds the network calls behind the course detail page: course details, two kinds of video
 * token, and sending and checking an SMS code. Course and token requests go through
 * CourseApiService, and the SMS calls use VerifyCodeApiService from the common module. Every
 * method only builds and returns the Observable. CourseInfoPresenter decides when to subscribe and
 * handles the result.
 */
package com.baijiayun.zhx.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_course.api.CourseApiService;
import com.baijiayun.zhx.module_course.bean.BjyTokenBean;
import com.baijiayun.zhx.module_course.bean.CourseInfoBean;
import com.baijiayun.zhx.module_course.mvp.contract.CourseInfoContract;
import com.nj.baijiayun.module_common.api.VerifyCodeApiService;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public class CourseInfoModel implements CourseInfoContract.CourseInfoModule {
    @Override
    public Observable<BaseResult<CourseInfoBean>> getCourseInfo(String courseId, int userLogin) {
        // userLogin is a flag that the presenter sets to 1 when a user is signed in and to 0 when
        // none is.
        return HttpManager.getInstance().getService(CourseApiService.class).getCourseInfo(courseId,userLogin);
    }

    @Override
    public Observable<BaseResult> verifyCode(String userPhone, String verifyCode, String verifyType) {
        return HttpManager.getInstance().getService(VerifyCodeApiService.class).verifySmsCode(userPhone,verifyCode,verifyType);
    }



    @Override
    public Observable<BaseResult<BjyTokenBean>> getBjyToken(String bjyId, String mobile) {
        return HttpManager.getInstance().getService(CourseApiService.class).getBjyVideoToken(bjyId,mobile);
    }
    @Override
    public Observable<BaseResult<BjyTokenBean>> getCoverVideoBjyToken(String bjyId, String mobile) {
        // Takes the same arguments as getBjyToken but calls the separate cover-video token
        // endpoint.
        return HttpManager.getInstance().getService(CourseApiService.class).getCoverVideoBjyToken(bjyId,mobile);
    }

    @Override
    public Observable<BaseResult> sendCode(String phone, String type) {
        return HttpManager.getInstance().getService(VerifyCodeApiService.class).getSmsCode(phone,type);
    }
}
