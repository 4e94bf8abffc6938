/*
 * Fetches course data for a course tab: the general list, the classify data and a separate
 * live-course list, all through MainApiService from the HttpManager singleton. Both list methods
 * return the same ListItemResult of CommonCourseItemBean, so a caller can switch endpoints without
 * changing how it handles results.
 */
package com.baijiayun.zhx.module_main.mvp.module;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.api.MainApiService;
import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.baijiayun.zhx.module_main.mvp.contract.CourseContract;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class CourseModel implements CourseContract.ICourseModel {
    @Override
    public Observable<ListItemResult<CommonCourseItemBean>> getItemData(Map<String, String> params) {
        return HttpManager.getInstance().getService(MainApiService.class).getCourseList(params);
    }

    @Override
    public Observable<BaseResult<List<CourseClassifyData>>> getCourseClassify() {
        return HttpManager.getInstance().getService(MainApiService.class).getCourseClassify();
    }

    @Override
    public Observable<ListItemResult<CommonCourseItemBean>> getLiveItemData(Map<String, String> params) {
		// It takes the same params as getItemData but sends them to getLiveCourseList.
		return HttpManager.getInstance().getService(MainApiService.class).getLiveCourseList(params);
	}
}
