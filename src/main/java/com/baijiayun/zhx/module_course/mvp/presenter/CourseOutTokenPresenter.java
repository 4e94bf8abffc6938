/*
 * Routes a lesson's token request through the model and the answer back to the view. The view's
 * loading dialog opens before the request goes out and closes on both success and failure. The
 * request's Disposable is added to the presenter's subscriptions. The flag and lesson are not sent
 * to the server; they are only held by the callback.
 */
package com.baijiayun.zhx.module_course.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_course.bean.BjyTokenBean;
import com.baijiayun.zhx.module_course.bean.CourseInfoBean;
import com.baijiayun.zhx.module_course.mvp.contract.CourseOutContranct;
import com.baijiayun.zhx.module_course.mvp.model.CourseOutTokenModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * Asks for the player token of one outline lesson with the current user's phone; the view gets
 * the token back with the flag and the lesson it passed.
 */
public class CourseOutTokenPresenter extends CourseOutContranct.CourseOutTokenPresenter {

    public CourseOutTokenPresenter(CourseOutContranct.CourseOutTokenView mView) {
        this.mView = mView;
        this.mModel = new CourseOutTokenModel();
    }

    @Override
    public void getBjyToken(String bjyId, boolean isDownload, CourseInfoBean.ListBean.ChildBean itemInfo) {
        // The loading dialog is shown here rather than in onPreRequest, which is left empty.
        mView.showLoadV("请求中.....");
        HttpManager.getInstance().commonRequest(((CourseOutContranct.CourseOutTokenModel) mModel).getBjyToken(bjyId, UserManager.getInstance().getCurrentUser().getUserPhone()),
                new BJYNetObserver<BaseResult<BjyTokenBean>>() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracks the request with the presenter's other subscriptions so it can be
                        // disposed along with them.
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResult<BjyTokenBean> result) {
                        mView.closeLoadV();
                        // The token list comes from the result's data; isDownload and itemInfo are
                        // passed back unchanged so the view can choose between playing and
                        // downloading.
                        mView.SuccessBjyToken(result.getData().getList(), isDownload, itemInfo);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadV();
                        // The text shown is the ApiException's own message.
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
