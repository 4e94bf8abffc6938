/*
 * Loads a teacher's detail together with the first page of their courses, then fetches further
 * course pages on demand. page counts the course pages already loaded, and each request asks for
 * page + 1. The count only goes up when a request returns a non-null list. getTeacherDetail stores
 * the teacher id that getTeacherCourse later reuses, so it must be called first. A page of exactly
 * 10 courses (the model's page size) is read as "more may follow" through loadFinish(true).
 */
package com.baijiayun.zhx.module_teacher.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_teacher.bean.TeacherDetailBean;
import com.baijiayun.zhx.module_teacher.contract.TeacherDetailContract;
import com.baijiayun.zhx.module_teacher.model.TeacherDetailModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.Observable;

import java.util.List;

public class TeacherDetailPresenter extends TeacherDetailContract.ITeacherDetailPresenter {
    /**
     * Number of course pages loaded so far; starts at 0, so the first request is page 1.
     */
    private int page = 0;
    private String mTeacherId;

    public TeacherDetailPresenter(TeacherDetailContract.ITeacherDetailView view) {
        mView = view;
        mModel = new TeacherDetailModel();
    }

    @Override
    public void getTeacherDetail(String teacherId) {
        this.mTeacherId = teacherId;
        Observable<BaseResult<TeacherDetailBean>> teacherDetailObservable = ((TeacherDetailContract.ITeacherDetailModel) mModel).getTeacherDetail(teacherId);

        Observable<ListResult<CommonCourseItemBean>> teacherCourseObservable = ((TeacherDetailContract.ITeacherDetailModel) mModel).getTeacherCourse(teacherId, page + 1);

        // Pairs the detail response with the first course page and copies the course list and
        // total count into the detail data, so the view gets one object. Either request failing
        // reaches onFail.
        Observable<BaseResult<TeacherDetailBean>> combineObservable = Observable.zip(teacherDetailObservable, teacherCourseObservable, new BiFunction<BaseResult<TeacherDetailBean>, ListResult<CommonCourseItemBean>, BaseResult<TeacherDetailBean>>() {
            @Override
            public BaseResult<TeacherDetailBean> apply(BaseResult<TeacherDetailBean> teacherDetailBeanBaseResult, ListResult<CommonCourseItemBean> commonCourseItemBeanListResult) throws Exception {
                teacherDetailBeanBaseResult.getData().setTeacherCourses(commonCourseItemBeanListResult.getData());
                teacherDetailBeanBaseResult.getData().setTotalCount(commonCourseItemBeanListResult.getTotal_count());
                return teacherDetailBeanBaseResult;
            }
        });

        HttpManager.getInstance().commonRequest(combineObservable, new BJYNetObserver<BaseResult<TeacherDetailBean>>() {


            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResult<TeacherDetailBean> result) {
                handleDetail(result);
            }

            private void handleDetail(BaseResult<TeacherDetailBean> result) {
                TeacherDetailBean teacherDetailBean = result.getData();
                // A null course list counts as 0 courses.
                int courseSize = teacherDetailBean.getTeacherCourses() == null ? 0 : teacherDetailBean.getTeacherCourses().size();
                mView.dataSuccess(teacherDetailBean);
                //判断是否需要更新列表
                if (teacherDetailBean.getTeacherCourses() != null) {
                    page = page + 1;
                    mView.loadFinish(courseSize == 10);
                }
            }

            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onFail(ApiException e) {
                mView.showErrorData();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getTeacherCourse() {
        // Needs mTeacherId from an earlier getTeacherDetail call.
        HttpManager.getInstance().commonRequest(((TeacherDetailContract.ITeacherDetailModel) mModel).getTeacherCourse(mTeacherId, page + 1), new BJYNetObserver<ListResult<CommonCourseItemBean>>() {


            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(ListResult<CommonCourseItemBean> result) {
                handleCourses(result);
            }

            private void handleCourses(ListResult<CommonCourseItemBean> result) {
                List<CommonCourseItemBean> list = result.getData();
                // An empty or null page ends loading without advancing page, so the next attempt
                // asks for the same page again.
                if (list == null || list.size() == 0) {
                    mView.loadFinish(false);

                } else {
                    // Example: with page 1, a 10-item reply appends the courses, moves page to 2
                    // and reports that more may follow.
                    page = page + 1;
                    mView.loadMoreCourse(list);
                    mView.loadFinish(list.size() == 10);
                }
            }

            @Override
            public void onPreRequest() {
            }

            @Override
            public void onFail(ApiException e) {
                // Stops the load-more indicator before showing the error state.
                mView.loadFinish(false);
                mView.showErrorData();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
