/*
 * Contract for live courses. It declares no model of its own and reuses
 * CourseContract.ICourseModel, so the presenter has the same data calls as the course screen. Its
 * view receives items with a refresh flag and a load signal.
 */
package com.baijiayun.zhx.module_main.mvp.contract;

import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;

import java.util.List;
import java.util.Map;

/**
 * 直播课程契约
 */

public interface CourseLiveContract {
    interface ICourseView extends MultiStateView {
        void SuccessData(List<CommonCourseItemBean> tCommonCourseItemBean, boolean isRefresh);

        void isLoadData(boolean isLoadData);
    }

    abstract class ACoursePresenter extends BasePresenter<ICourseView, CourseContract.ICourseModel> {

        /**
         * 获取数据
         * @param isRefresh true 刷新数据，false 不刷新数据
         */
        public abstract void getItemData(boolean isShow, boolean isRefresh);

        /**
         * 获取线上录播数据
         * @param type
         */
        public abstract void getItemData(String type);

        public abstract void getItemData(Map<String, String> params);
    }
}
