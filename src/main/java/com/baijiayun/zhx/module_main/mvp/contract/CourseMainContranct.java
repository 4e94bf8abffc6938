/*
 * Contract for the course home screen. The model supplies classification attributes, first-level
 * options, the course classification list and course items by parameter map. The presenter
 * initialises classification by type and position, loads filter data, opens the filter dialog and
 * changes page. The view builds its tabs and filter dialog from BaseAttributes lists. It shows its
 * own no-network and empty views, because it extends BaseView rather than MultiStateView.
 */
package com.baijiayun.zhx.module_main.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.baijiayun.zhx.module_main.bean.CourseOptBean;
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
 * 课程主页契约
 */

public interface CourseMainContranct {
    interface ICourseMainModel extends BaseModel {


        //获取各种分类属性值
        Observable<ListResult<CustomAttributes>> getCourseAttr();

        //获取一级分类信息
        Observable<BaseResult<CourseOptBean>> getCourseOpt();

        //获取一级分类信息
        Observable<BaseResult<List<CourseClassifyData>>> getCourseClassify();

        Observable<ListItemResult<CommonCourseItemBean>> getItemData(Map<String, String> params);
    }

    interface ICourseMainView extends BaseView {
        void initTabAndSelection(List<BaseAttributes> baseAttributesList, int position, boolean isCourseType);

        /**
         * The dialog gets its attribute list and selected index here, separately from
         * showFilterDialog.
         */
        void initFilterDialog(List<BaseAttributes> baseAttributesList, int selection);

        void showNoNetworkView();

        void showEmptyView();

        void showFilterDialog();

        void changeClassify(BaseAttributes baseAttributes);
    }

    abstract class ACourseMainPresenter extends BasePresenter<ICourseMainView, ICourseMainModel> {
        /**
         * Of the two filter presenters, only this one has initClassify, and it takes both a type
         * and a position.
         */
        public abstract void initClassify(int type,int position);

        public abstract void getFilterInfo();

        public abstract void showFilterDialog();

        public abstract void changePage(int position);
    }
}
