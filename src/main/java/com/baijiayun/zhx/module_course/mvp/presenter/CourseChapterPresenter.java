/*
 * Drives the chapter screen. getChapterInfo loads a course's chapters through CourseChapterModel
 * and hands them to the view, and getBjyToken then fetches a video token for one chapter item. The
 * chapter info from the last successful load is kept in a field and passed back with each token,
 * so that argument is only set after getChapterInfo has succeeded. Every request's Disposable is
 * handed to addSubscribe.
 */
package com.baijiayun.zhx.module_course.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_course.bean.BjyTokenBean;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.baijiayun.zhx.module_course.bean.CourseChapterInfo;
import com.baijiayun.zhx.module_course.bean.CourseChapterItemInfo;
import com.baijiayun.zhx.module_course.mvp.contract.CourseChapterContract;
import com.baijiayun.zhx.module_course.mvp.model.CourseChapterModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class CourseChapterPresenter extends CourseChapterContract.AbstractCourseChapterPresenter {
    /**
     * Last loaded chapter info, stamped with its course id. It is null until a load succeeds and
     * is replaced on each later success.
     */
    private CourseChapterInfo data;

    public CourseChapterPresenter(CourseChapterContract.ICourseChapterView mView) {
        this.mView = mView;
        this.mModel = new CourseChapterModel();
    }

    @Override
    public void getChapterInfo(String courseId, boolean isRefresh) {
        // mModel is held as the contract's base type, so it is cast to the chapter model interface
        // to reach its request methods.
        Observable<BaseResult<CourseChapterInfo>> observable = ((CourseChapterContract.ICourseChapterModule) mModel).getChapterInfo(courseId);
        HttpManager.getInstance().commonRequest(observable, new BJYNetObserver<BaseResult<CourseChapterInfo>>() {

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            @Override
            public void onSuccess(BaseResult<CourseChapterInfo> result) {
                handleChapterInfoResult(result);
            }

            private void handleChapterInfoResult(BaseResult<CourseChapterInfo> result) {
                mView.closeLoadV();
                data = result.getData();
                // The course id from the request is written into the result, so the info that
                // getBjyToken later hands back to the view carries its course.
                data.setCourseId(courseId);
                // isRefresh is passed through unchanged, so the view can tell a refresh from a
                // first load.
                mView.dataSuccess(data, isRefresh);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                mView.closeLoadV();
            }

        });
    }


    @Override
    public void getBjyToken(String bjyId, boolean isPreview, CourseChapterItemInfo itemInfo) {
        // The current user's phone is read at call time and sent with the token request.
        UserLoginBean bean = UserManager.getInstance().getCurrentUser();
        // Here the loading indicator is shown before the request is built, not in onPreRequest.
        // onPreRequest and onComplete stay empty below, so only onSuccess or onFail close it.
        mView.showLoadV("请求中.....");
        Observable<BaseResult<BjyTokenBean>> observable = ((CourseChapterContract.ICourseChapterModule) mModel).getBjyToken(bjyId, bean.getUserPhone());
        HttpManager.getInstance().commonRequest(observable, new BJYNetObserver<BaseResult<BjyTokenBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResult<BjyTokenBean> result) {
                handleBjyTokenResult(result);
            }

            private void handleBjyTokenResult(BaseResult<BjyTokenBean> result) {
                mView.closeLoadV();
                // The token payload sits in the list field of the response data. isPreview and
                // itemInfo are echoed back unchanged, together with the stored chapter info, so
                // the view receives the item that triggered the request.
                BjyTokenData data = result.getData().getList();
                mView.SuccessBjyToken(data, isPreview, itemInfo, CourseChapterPresenter.this.data);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }

        });

    }


}
