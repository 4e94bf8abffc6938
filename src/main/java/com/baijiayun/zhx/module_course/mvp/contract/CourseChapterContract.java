/*
 * Declares the model, view and presenter roles for a course's chapter list screen. The presenter
 * and the model share method names for loading chapter info by course id and a token by cmid.
 * Results reach the view through dataSuccess and SuccessBjyToken.
 */
package com.baijiayun.zhx.module_course.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_course.bean.BjyTokenBean;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.baijiayun.zhx.module_course.bean.CourseChapterInfo;
import com.baijiayun.zhx.module_course.bean.CourseChapterItemInfo;
import com.baijiayun.zhx.module_course.helper.ICourseInfo;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public interface CourseChapterContract
{
    interface ICourseChapterModule extends BaseModel {
        Observable<BaseResult<CourseChapterInfo>> getChapterInfo(String courseId);
        Observable<BaseResult<BjyTokenBean>> getBjyToken(String cmid, String courseId);
    }

    interface ICourseChapterView extends BaseView {
        /**
         * isRefresh has the same name as the flag passed to the presenter's getChapterInfo and
         * reaches the view alongside the chapter data.
         */
        void dataSuccess(CourseChapterInfo info, boolean isRefresh);
        void SuccessBjyToken(BjyTokenData data, boolean isLive, CourseChapterItemInfo itemInfo, ICourseInfo courseInfo);
    }
    abstract class AbstractCourseChapterPresenter extends BasePresenter<ICourseChapterView, ICourseChapterModule> {
        public abstract void getChapterInfo(String courseId, boolean isRefresh);
        /**
         * Unlike the model's getBjyToken, this takes no courseId. It does take isLive and
         * itemInfo, which are the same values the view's SuccessBjyToken receives along with the
         * token data.
         */
        public abstract void getBjyToken(String cmid,boolean isLive,CourseChapterItemInfo itemInfo);
    }
}
