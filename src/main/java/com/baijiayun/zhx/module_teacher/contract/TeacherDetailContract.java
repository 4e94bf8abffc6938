/*
 * Defines the MVP contract for the teacher detail screen. The presenter's getTeacherDetail takes
 * the teacher id, and the view receives the result through dataSuccess. getTeacherCourse takes no
 * arguments, while the model's course query needs the id and a page, so the presenter must supply
 * both from its own state. Further pages of courses reach the view through loadMoreCourse, and
 * loadFinish passes it a boolean.
 */
package com.baijiayun.zhx.module_teacher.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_teacher.bean.TeacherDetailBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.List;

public interface TeacherDetailContract {
    interface ITeacherDetailView extends MultiStateView {
        void dataSuccess(TeacherDetailBean commonCourseItemBeanListResult);
        void loadMoreCourse(List<CommonCourseItemBean> datas);
        void loadFinish(boolean finish);

    }

    abstract class ITeacherDetailPresenter extends BasePresenter<ITeacherDetailView, ITeacherDetailModel> {
        public abstract void getTeacherDetail(String teacherId);
        public abstract void getTeacherCourse();

    }

    interface ITeacherDetailModel extends BaseModel {
        Observable<BaseResult<TeacherDetailBean>> getTeacherDetail(String teacherId);

        Observable<ListResult<CommonCourseItemBean>> getTeacherCourse(String teacherId, int page);
    }
}
