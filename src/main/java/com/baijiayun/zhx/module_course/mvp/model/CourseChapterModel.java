/*
 * Builds the network requests for a course's chapter list and for a chapter video token. Each
 * method looks up CourseApiService from the shared HttpManager and returns the resulting
 * Observable without subscribing; CourseChapterPresenter subscribes to it.
 */
package com.baijiayun.zhx.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_course.api.CourseApiService;
import com.baijiayun.zhx.module_course.bean.BjyTokenBean;
import com.baijiayun.zhx.module_course.bean.CourseChapterInfo;
import com.baijiayun.zhx.module_course.mvp.contract.CourseChapterContract;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public class CourseChapterModel implements CourseChapterContract.ICourseChapterModule {
    @Override
    public Observable<BaseResult<CourseChapterInfo>> getChapterInfo(String courseId) {
        return HttpManager.getInstance().getService(CourseApiService.class).getChapterInfo(courseId);
    }

    @Override
    public Observable<BaseResult<BjyTokenBean>> getBjyToken(String bjyId, String mobile) {
        // The mobile number goes to the token endpoint unchanged next to the video id. The
        // presenter reads it from the current user at call time.
        return HttpManager.getInstance().getService(CourseApiService.class).getBjyVideoToken(bjyId, mobile);
    }

}
