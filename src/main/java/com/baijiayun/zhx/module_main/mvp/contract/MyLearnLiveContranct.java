/*
 * Contract for live courses in the learning centre. The model fetches live courses by an int type,
 * and a live-room token for a course and lesson pair. The presenter loads course lists either
 * without arguments or for a given year, month and day, and it requests a video token. The view
 * receives the token data, a list of month strings and the current course entries.
 */
package com.baijiayun.zhx.module_main.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_main.bean.LiveCourseBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.BjyTokenBean;
import com.nj.baijiayun.module_common.bean.BjyTokenData;

import io.reactivex.Observable;

import java.util.List;

public interface MyLearnLiveContranct {
    interface IMyLearnLiveModel extends BaseModel {
        Observable<BaseResult<LiveCourseBean>> getLiveCourse(int type);
        /**
         * The view's SuccessBjyToken takes BjyTokenData rather than this BjyTokenBean.
         */
        Observable<BaseResult<BjyTokenBean>> getBjyToken(String courseId, String lessonId);
    }

    interface IMyLearnLiveView extends MultiStateView {
        void SuccessBjyToken(BjyTokenData bjyTokenData);

        void setMouthCourseList(List<String> listBeen);
        void setCurrentCourseInfo(List<LiveCourseBean.ListBean> listBeen);
    }

    abstract class IMyLearnLivePresenter extends BasePresenter<IMyLearnLiveView, IMyLearnLiveModel> {
        public abstract void getLiveCourseList();

        public abstract void getLiveCourseList(int year,int month,int day);
        public abstract void getBjyVideoToken(String courseId, String lessonId);
    }
}
