/*
 * Plugs courses into the shared search presenter. The one course-specific step is getSearchModel,
 * which returns a new CourseSearchModel on each call and supplies CommonCourseItemBean results to
 * the search flow in BaseSearchPresenter.
 */
package com.baijiayun.zhx.module_main.mvp.presenter;

import com.baijiayun.zhx.module_main.mvp.module.CourseSearchModel;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.template.search.BaseSearchPresenter;
import com.nj.baijiayun.module_common.template.search.SearchContract;

public class CourseSearchPresenter extends BaseSearchPresenter<CommonCourseItemBean> {

    public CourseSearchPresenter(SearchContract.SearchView view) {
        super(view);
    }

    @Override
    protected SearchContract.SearchModel<CommonCourseItemBean> getSearchModel() {
        return new CourseSearchModel();
    }
}
