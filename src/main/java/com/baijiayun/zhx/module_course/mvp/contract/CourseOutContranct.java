/*
 * Declares the model, view and presenter roles for fetching a token for one child item of a
 * course's list. The model call takes a url and a type. The presenter takes a cmid, isLive and the
 * ChildBean, the same values the view's SuccessBjyToken receives with the token data.
 */
package com.baijiayun.zhx.module_course.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_course.bean.BjyTokenBean;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.baijiayun.zhx.module_course.bean.CourseInfoBean;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public interface CourseOutContranct
{
    interface CourseOutTokenModel extends BaseModel {
        Observable<BaseResult<BjyTokenBean>> getBjyToken(String url, String type);
    }

    interface CourseOutTokenView extends BaseView {
        void SuccessBjyToken(BjyTokenData bjyTokenData, boolean isLive, CourseInfoBean.ListBean.ChildBean itemInfo);
    }

    abstract class CourseOutTokenPresenter extends BasePresenter<CourseOutTokenView, CourseOutTokenModel> {
        /**
         * The model call has no parameters for isLive or itemInfo, yet the view's callback still
         * receives both with the result.
         */
        public abstract void getBjyToken(String cmid, boolean isLive, CourseInfoBean.ListBean.ChildBean itemInfo);
    }
}
