/*
 * Backs the face-course list screen with five network queries. Each gets MainApiService from the
 * HttpManager singleton and returns that call's Observable without subscribing.
 * CourseFacePresenter zips the classify, option and attribute queries into one filter source, so
 * all three must succeed before the filter tabs appear. No state is kept between calls.
 */
package com.baijiayun.zhx.module_main.mvp.module;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.api.MainApiService;
import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.baijiayun.zhx.module_main.bean.CourseOptBean;
import com.baijiayun.zhx.module_main.bean.TeacherBean;
import com.baijiayun.zhx.module_main.mvp.contract.CourseFaceListContract;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class CourseFaceModel implements CourseFaceListContract.ICourseMainModel {
	
	@Override
	public Observable<ListItemResult<CommonCourseItemBean>> getItemData(Map<String, String> params) {
		// This shares the getCourseList endpoint with the other course models, so the filtering
		// comes entirely from params.
		return HttpManager.getInstance().getService(MainApiService.class).getCourseList(params);
	}
	
	
	/**
	 * This calls the face-specific classify endpoint, while CourseMainModel and CourseModel call
	 * getCourseClassify.
	 */
	@Override
	public Observable<BaseResult<List<CourseClassifyData>>> getCourseFaceClassify() {
		return HttpManager.getInstance().getService(MainApiService.class).getCourseFaceClassify();
	}
	
	@Override
	public Observable<BaseResult<List<TeacherBean>>> getTeacherList() {
		return HttpManager.getInstance().getService(MainApiService.class).getTeacherList();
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
