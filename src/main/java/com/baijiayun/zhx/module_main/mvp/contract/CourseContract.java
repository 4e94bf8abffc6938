/*
 * Declares the MVP contract for a course list screen. The model returns RxJava Observables of
 * course items, live course items or the course classification list. The presenter drives those
 * calls through three getItemData overloads and a retry. The view receives item lists with a
 * refresh flag and load-state signals. Because the view extends MultiStateView, it can switch
 * between display states as well as call showContent.
 */
package com.baijiayun.zhx.module_main.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 课程Fragment契约
 */

public interface CourseContract {

    interface ICourseModel extends BaseModel {
        //获取直播数据
        Observable<ListItemResult<CommonCourseItemBean>> getLiveItemData(Map<String, String> params);

        //获取数据
        Observable<ListItemResult<CommonCourseItemBean>> getItemData(Map<String, String> params);

        /**
         * Takes no arguments, unlike the two item queries above, whose Map carries the request
         * parameters.
         */
        Observable<BaseResult<List<CourseClassifyData>>> getCourseClassify();
    }

    interface ICourseView extends MultiStateView {
        void SuccessData(List<CommonCourseItemBean> tCommonCourseItemBean, boolean isRefresh);

        void isLoadData(boolean isLoadData);

        void showContent();
    }

    /**
     * Binding BasePresenter to this contract's view and model ties the presenter to exactly these
     * two types.
     */
    abstract class ACoursePresenter extends BasePresenter<ICourseView, ICourseModel> {

        /**
         * 获取数据
         * @param isRefresh true 刷新数据，false 不刷新数据
         */
        public abstract void getItemData(boolean isShow, boolean isRefresh);

        public abstract void retry();

        /**
         * The overloads select data by show and refresh flags, by an int type, or by a raw
         * parameter map.
         */
        public abstract void getItemData(int type);

        public abstract void getItemData(Map<String, String> params);
    }
}
