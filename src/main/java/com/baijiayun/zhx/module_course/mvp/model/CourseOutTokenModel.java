/*
 * Provides one request, a video token for a video id and mobile number fetched through
 * CourseApiService, for the CourseOutContranct screen. It returns the Observable for a presenter
 * to subscribe to.
 */
package com.baijiayun.zhx.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_course.api.CourseApiService;
import com.baijiayun.zhx.module_course.bean.BjyTokenBean;
import com.baijiayun.zhx.module_course.mvp.contract.CourseOutContranct;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public class CourseOutTokenModel implements CourseOutContranct.CourseOutTokenModel {
    @Override
    public Observable<BaseResult<BjyTokenBean>> getBjyToken(String bjyId, String mobile) {
        return HttpManager.getInstance().getService(CourseApiService.class).getBjyVideoToken(bjyId,mobile);
    }


}
