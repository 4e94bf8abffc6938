/*
 * Serves the main course screen with four queries: a paged course list, the course classify data,
 * course options and custom attributes. Each goes through the MainApiService obtained from the
 * HttpManager singleton. No state is kept, and each method returns an unsubscribed Observable for
 * the presenter to schedule and observe.
 */
package com.baijiayun.zhx.module_main.mvp.module;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.api.MainApiService;
import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.baijiayun.zhx.module_main.bean.CourseOptBean;
import com.baijiayun.zhx.module_main.mvp.contract.CourseMainContranct;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class CourseMainModel implements CourseMainContranct.ICourseMainModel {


	@Override
	public Observable<ListItemResult<CommonCourseItemBean>> getItemData(Map<String, String> params) {
		return HttpManager.getInstance().getService(MainApiService.class).getCourseList(params);
	}

	@Override
	public Observable<BaseResult<List<CourseClassifyData>>> getCourseClassify() {
		// It takes no arguments, so every call makes the same request. CourseFaceModel calls
		// getCourseFaceClassify instead.
		return HttpManager.getInstance().getService(MainApiService.class).getCourseClassify();
	}

	@Override
	public Observable<BaseResult<CourseOptBean>> getCourseOpt() {
		return HttpManager.getInstance().getService(MainApiService.class).getCourseOpt();
	}

	@Override
	public Observable<ListResult<CustomAttributes>> getCourseAttr() {
		return HttpManager.getInstance().getService(MainApiService.class).getCourseAttr();
	}
}
