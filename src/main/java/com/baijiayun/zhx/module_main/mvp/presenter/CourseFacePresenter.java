/*
 * Loads the face-course filter data once and tracks which classify tab is selected. getFilterInfo
 * zips the classify, option and attribute requests into a MainPageCourseFilterSource built without
 * a course type, keeps it, and hands it to the view to build the tabs. changePage records tab
 * moves. showFilterDialog sends any newly selected classify to the view before opening the dialog,
 * so the source must be loaded before a changed tab reaches it.
 */
package com.baijiayun.zhx.module_main.mvp.presenter;

import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.baijiayun.zhx.module_main.bean.CourseOptBean;
import com.baijiayun.zhx.module_main.bean.MainPageCourseFilterSource;
import com.baijiayun.zhx.module_main.mvp.contract.CourseFaceListContract;
import com.baijiayun.zhx.module_main.mvp.module.CourseFaceModel;
import com.nj.baijiayun.module_common.bean.BaseAttributes;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CourseFacePresenter extends CourseFaceListContract.ACourseFacePresenter {
	
	/**
	 * This is null until the zipped request succeeds, and showFilterDialog indexes its classify
	 * list by currentPosition.
	 */
	private MainPageCourseFilterSource source;
	
	
	private boolean initFinish = false;
	public CourseFacePresenter(CourseFaceListContract.ICourseMainView view) {
		mView = view;
		mModel = new CourseFaceModel();
	}
	
	
	@Override
	public void getFilterInfo() {
		// The flag is set only in handleFilterSource. After a success, later calls do nothing;
		// after a failure, another call sends all three requests again.
		if (initFinish) return;
		// combine classify, options and attributes into one filter source
		Observable.zip(
				((CourseFaceListContract.ICourseMainModel) mModel).getCourseFaceClassify(),
				((CourseFaceListContract.ICourseMainModel) mModel).getCourseOpt(),
				((CourseFaceListContract.ICourseMainModel) mModel).getCourseAttr(),
				new Function3<BaseResult<List<CourseClassifyData>>, BaseResult<CourseOptBean>, ListResult<CustomAttributes>, MainPageCourseFilterSource>() {

					@Override
					public MainPageCourseFilterSource apply(BaseResult<List<CourseClassifyData>> listBaseResult, BaseResult<CourseOptBean> courseOptBeanBaseResult, ListResult<CustomAttributes> customAttributesListResult) throws Exception {
						// This runs only once all three responses have arrived. An error from any
						// one of them ends the zip, and no source is built.
						return MainPageCourseFilterSource.initWithoutCourseType(listBaseResult.getData(), courseOptBeanBaseResult.getData(), customAttributesListResult.getData());
					}
				}
		).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BJYNetObserver() {
					@Override
					public void onSubscribe(Disposable d) {
						addSubscribe(d);
					}

					@Override
					public void onSuccess(Object o) {
						handleFilterSource((MainPageCourseFilterSource) o);
					}

					@Override
					public void onFail(ApiException error) {
						mView.showToastMsg(error.getMessage());
						mView.closeLoadV();
					}

					@Override
					public void onPreRequest() {
						mView.showLoadV();
					}

					@Override
					public void onComplete() {

					}

					public void handleFilterSource(MainPageCourseFilterSource source) {
						initFinish = true;
						CourseFacePresenter.this.source = source;
						mView.initTabAndSelection(source);
						mView.closeLoadV();
					}
				});
	}
	
	@Override
	public void showFilterDialog() {
		// For example, with currentPosition 0, changePage(2) sets prePosition to 0,
		// currentPosition to 2 and isChanged to true, so the dialog first sends classify item 2.
		// Opening it again without a tab change skips changeClassify.
		if ((prePosition != currentPosition && isChanged)){
			isChanged = false;
			prePosition = currentPosition;
			mView.changeClassify((BaseAttributes) source.getClassify().get(currentPosition));
		}
		mView.showFilterDialog();
	}
	
	
	private boolean isChanged;
	private int prePosition;
	private int currentPosition;
	@Override
	public void changePage(int index) {
		// prePosition takes the old index before currentPosition moves. Changing to the same index
		// therefore leaves the two equal, and showFilterDialog does not send the classify again.
		isChanged = true;
		prePosition = currentPosition;
		this.currentPosition = index;
	}
}
