/*
 * Defines the MVP contract for the teacher filter screen. The model emits one TeacherFilterBean.
 * The view can set up tabs and a selection from a CustomAttributes list, fill a filter dialog,
 * change the selection, show the filter, change the classification and switch fragments using a
 * position and a map of string parameters. The presenter receives confirmed filter choices as a
 * list of attribute lists and reports the current position.
 */
package com.baijiayun.zhx.module_teacher.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_teacher.bean.TeacherFilterBean;
import com.nj.baijiayun.module_common.bean.BaseAttributes;
import com.nj.baijiayun.module_common.bean.CustomAttributes;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface TeacherFilterContract {
    interface ITeacherFilterView extends BaseView {
        void initTabAndSelection(List<CustomAttributes> list);

        void initFilterDialog(List<? extends BaseAttributes> list);

        void changeSelection(int position);

        void showFilter();

        void switchCurrentFragment(int position, Map<String, String> map);

        void changeClassify(CustomAttributes selection);
    }

    abstract class ATeacherFilterPresenter extends BasePresenter<ITeacherFilterView, ITeacherFilterModel> {
        public abstract void getClassifyInfo();

        public abstract void filterConfirm(List<List<BaseAttributes>> list);

        public abstract void showFilter();

        public abstract void changeSelection(int position);

        /**
         * Takes the clicked position and a boolean flag.
         */
        public abstract void handleFilterClick(int position, boolean download);

        public abstract int getCurrentPosition();
    }

    interface ITeacherFilterModel extends BaseModel {
        Observable<TeacherFilterBean> getFilterList();
    }
}
