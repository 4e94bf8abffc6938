/*
 * Contract for the in-person course screen with filtering. The model exposes attribute lists,
 * first-level options, teachers, in-person classifications and course items by parameter map. The
 * presenter gathers filter information, opens the filter dialog and changes pages. The view builds
 * its tabs and selection from one MainPageCourseFilterSource and reacts to classification changes.
 * The view extends BaseView rather than MultiStateView, so this contract gives it no multi-state
 * loading views.
 */
package com.baijiayun.zhx.module_main.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.baijiayun.zhx.module_main.bean.CourseOptBean;
import com.baijiayun.zhx.module_main.bean.MainPageCourseFilterSource;
import com.baijiayun.zhx.module_main.bean.TeacherBean;
import com.nj.baijiayun.module_common.bean.BaseAttributes;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 课程面授列表Activity契约
 */

public interface CourseFaceListContract {

    interface ICourseMainModel extends BaseModel {


        //获取各种分类属性值
        Observable<ListResult<CustomAttributes>> getCourseAttr();

        //获取一级分类信息
        Observable<BaseResult<CourseOptBean>> getCourseOpt();

        /**
         * The only model query here without a comment; it takes no parameters and wraps the
         * teacher list in BaseResult.
         */
        Observable<BaseResult<List<TeacherBean>>> getTeacherList();

        //获取面授分类
        Observable<BaseResult<List<CourseClassifyData>>> getCourseFaceClassify();

        Observable<ListItemResult<CommonCourseItemBean>> getItemData(Map<String, String> params);
    }

    interface ICourseMainView extends BaseView {
        /**
         * Takes a single source object, whereas the matching CourseMainContranct method takes an
         * attribute list, a position and a course-type flag.
         */
        void initTabAndSelection(MainPageCourseFilterSource source);

        void showFilterDialog();

        void changeClassify(BaseAttributes baseAttributes);
    }

    abstract class ACourseFacePresenter extends BasePresenter<ICourseMainView, ICourseMainModel> {
        public abstract void getFilterInfo();

        public abstract void showFilterDialog();

        public abstract void changePage(int position);
    }
}
