/*
 * Presenter for a live-course calendar: it loads the live courses of a chosen day from the model,
 * shows them in the view, and caches, per month, the days that have live courses. A date chosen
 * through getLiveCourseList(year, mouth, day) is checked against that cache first. The request
 * goes out through getLiveCourseList(int), unless the month is cached and the day is not in it.
 * That request's success handler shows the courses and refills the cache through
 * handleMouthCourseGet. mCurrentMount and mMouthCourse are state shared across these calls.
 * getBjyVideoToken is a separate request that fetches a token for a room and hands it to the view.
 */
package com.baijiayun.zhx.module_main.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_main.bean.LiveCourseBean;
import com.baijiayun.zhx.module_main.mvp.contract.MyLearnLiveContranct;
import com.baijiayun.zhx.module_main.mvp.module.MyLearnLiveModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.BjyTokenBean;
import com.nj.baijiayun.module_common.bean.BjyTokenData;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLearnLivePresenter extends MyLearnLiveContranct.IMyLearnLivePresenter {

    @Override
    public void getLiveCourseList() {
        // Passes the current time in seconds, the same unit that the three-argument overload
        // passes after building it from a date.
        getLiveCourseList((int) (System.currentTimeMillis() / 1000));
    }

    public MyLearnLivePresenter(MyLearnLiveContranct.IMyLearnLiveView mView) {
        this.mView = mView;
        this.mModel = new MyLearnLiveModel();
    }

    @Override
    public void getLiveCourseList(int year, int mouth, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so a mouth of 3 becomes index 2 (March). The time of day
        // stays at the current clock time, which the month and day formatters ignore.
        calendar.set(year, mouth - 1, day);
        // Month key built from seconds with the same TimeUtils.getMonth call used in
        // handleMouthCourseGet, so lookups and stores share keys.
        String currentMount = TimeUtils.getMonth(calendar.getTimeInMillis() / 1000);
        List<String> currentMountLiveDay = mMouthCourse.get(currentMount);
        // A change of month records the new month and, if that month is cached, marks its days in
        // the view. The day is still requested afterwards. On the first call mCurrentMount is
        // null, so it always counts as a change of month.
        if (!currentMount.equals(mCurrentMount)) {
            mCurrentMount = currentMount;
            if (currentMountLiveDay != null) {
                mView.setMouthCourseList(currentMountLiveDay);
            }
        } else {
            // Same month: if the month is cached and the day is not listed, the view is cleared
            // with no request. A cached empty list clears every day. An uncached month falls
            // through to a request.
            String currentDay = TimeUtils.getDate(calendar.getTimeInMillis() / 1000);
            //如果有数据，但直播日期不在中，不请求直接做数据置空处理
            if (currentMountLiveDay != null && !currentMountLiveDay.contains(currentDay)) {
                mView.setCurrentCourseInfo(null);
                return;
            }
        }
        // This helper takes the 1-based month, unlike Calendar.set above.
        int selectTime = TimeUtils.getTimeInSecond(year, mouth, day);
        getLiveCourseList(selectTime);
    }

    @Override
    public void getBjyVideoToken(String token, String room_id) {
        // mModel is held as the base type and cast to the live model interface to reach
        // getBjyToken.
        Observable<BaseResult<BjyTokenBean>> observable = ((MyLearnLiveContranct.IMyLearnLiveModel) mModel).getBjyToken(token, room_id);
        BJYNetObserver observer = new BJYNetObserver<BaseResult<BjyTokenBean>>() {

            @Override
            public void onSuccess(BaseResult<BjyTokenBean> result) {
                mView.closeLoadV();
                // The token data sits one level down, in getData().getList().
                BjyTokenData data = result.getData().getList();
                mView.SuccessBjyToken(data);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV("请求中.....");
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Registering the disposable lets the presenter's unsubscribe cancel the request
                // in flight.
                addSubscribe(disposable);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
        HttpManager.getInstance().commonRequest(observable, observer);

    }

    /**
     * Month key of the last selected date. It is null until the first call of the three-argument
     * getLiveCourseList.
     */
    private String mCurrentMount;
    //key是月份,value是有直播课程的日期列表
    private Map<String, List<String>> mMouthCourse = new HashMap<>();

    /**
     * The loading view is closed in onComplete on success and in onFail on failure. On success the
     * course list reaches the view before the month cache is updated.
     */
    public void getLiveCourseList(int selectTime) {
        Observable<BaseResult<LiveCourseBean>> observable = ((MyLearnLiveContranct.IMyLearnLiveModel) mModel).getLiveCourse(selectTime);
        BJYNetObserver observer = new BJYNetObserver<BaseResult<LiveCourseBean>>() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSuccess(BaseResult<LiveCourseBean> result) {
                LiveCourseBean bean = result.getData();
                mView.setCurrentCourseInfo(bean.getList());
                handleMouthCourseGet(selectTime, bean.getTimeList());
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                mView.showErrorData();
                mView.closeLoadV();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        };
        HttpManager.getInstance().commonRequest(observable, observer);
    }

    /**
     * The days are stored under the month of selectTime, not under mCurrentMount.
     */
    private void handleMouthCourseGet(int selectTime, List<String> timeList) {
        String selectMount = TimeUtils.getMonth(selectTime);
        if (timeList == null) {
            // A null list is stored as empty, so later selections in that month clear the view
            // without a request.
            timeList = new ArrayList<>();
        }
        // put returns the previous list, which decides whether the view is refreshed.
        List<String> oldList = mMouthCourse.put(selectMount, timeList);
        //旧的为空，说明刚刚获取该月的课程情况，刷新
        if ((oldList == null || oldList.isEmpty()) && timeList != null && timeList.size() > 0) {
            mView.setMouthCourseList(timeList);
        }
    }
}
