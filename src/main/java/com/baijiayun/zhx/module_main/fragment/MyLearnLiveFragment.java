/*
 * Shows a month calendar of the user's live courses together with the list of lessons for the
 * selected day. Selecting a date asks the presenter for that day's courses. The reply arrives in
 * setCurrentCourseInfo, which switches between the list and an empty layout and updates the day's
 * lesson count. setMouthCourseList marks the dates that have courses, using "year-month-day"
 * strings. Tapping a lesson's button requests a video token for that chapter, and SuccessBjyToken
 * hands it to VideoHelper to start playback. A bus message of type 1002 triggers the presenter's
 * no-argument reload.
 */
package com.baijiayun.zhx.module_main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.NestedLinearLayoutManager;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.adapter.MyLearnLiveAdapter;
import com.baijiayun.zhx.module_main.bean.LiveCourseBean;
import com.baijiayun.zhx.module_main.mvp.contract.MyLearnLiveContranct;
import com.baijiayun.zhx.module_main.mvp.presenter.MyLearnLivePresenter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.nj.baijiayun.module_common.bean.BjyTokenData;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.helper.VideoHelper;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MyLearnLiveFragment extends MvpLazyFragment<MyLearnLiveContranct.IMyLearnLivePresenter> implements MyLearnLiveContranct.IMyLearnLiveView {


    private MultipleStatusView multipleStatusView;
    private TextView mSelectedMonthTxt;
    private ImageView mPreMonthImg;
    private ImageView mNextMonthImg;
    private RecyclerView mRecyclerView;
    private int mSelectedYear;
    private int mSelectedMonth;
    private CalendarView mCalendarView;
    private LinearLayout mEmptyLayout;
    private TextView mDateTv;
    private TextView mCourseNumTv;
    private MyLearnLiveAdapter mAdapter;


    @Override
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The outer layout is the multi-status container. The live layout becomes its content, so
        // the content id must be set before the calendar and list views are looked up.
        setContentView(R.layout.basic_multi_status_layout);
        initView();
        registerListener();
    }

    @Override
    public void initView() {
        super.initView();
        multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.setContentViewResId(R.layout.main_mylear_live_layout);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mSelectedMonthTxt = (TextView) findViewById(R.id.selected_month_txt);
        mPreMonthImg = (ImageView) findViewById(R.id.pre_month_img);
        mNextMonthImg = (ImageView) findViewById(R.id.next_month_img);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //日历中的时间如果没有直播信息 recyclerView隐藏
        mEmptyLayout = getViewById(R.id.empty_layout);
        mDateTv = getViewById(R.id.calendar_date_tv);
        mCourseNumTv = getViewById(R.id.calendar_course_num);
        mAdapter = new MyLearnLiveAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        NestedLinearLayoutManager layoutManager = new NestedLinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        // java.util.Calendar.MONTH counts from 0, so 1 is added. In March, MONTH is 2, so month is
        // 3 and the calendar range runs from March 1995 to December 2030.
        int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
        mCalendarView.setRange(1995, month, 2030, 12);
        // Jumps to today's month without animating the scroll.
        mCalendarView.scrollToCurrent(false);

    }


    @Override
    protected void registerListener() {
        // Each month switch, by swipe or by the arrow buttons, rewrites the header from the string
        // resource and records the year and month shown.
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                mSelectedMonthTxt.setText(getString(R.string.main_my_learn_date, year, month));
                mSelectedYear = year;
                mSelectedMonth = month;
            }
        });
        mCalendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar date, boolean isClick) {
                // Fetches the courses for the chosen day whether the selection came from a tap or
                // not, since isClick is ignored.
                mPresenter.getLiveCourseList(date.getYear(), date.getMonth(), date.getDay());
                //记录选中date显示m月d日
                mDateTv.setText(date.getMonth() + "月" + date.getDay() + "号");
            }
        });
        mPreMonthImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToPre();
            }
        });
        mNextMonthImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToNext();
            }
        });

        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer<RxMessageBean>() {
            @Override
            public void accept(RxMessageBean rxMessageBean) throws Exception {
                int msgType = rxMessageBean.getMessageType();
                if (msgType == 1002) {
                    // Message type 1002 calls the no-argument overload, not the date-specific one.
                    mPresenter.getLiveCourseList();
                }
            }
        });

        mAdapter.setOnButtonClickListener(new MyLearnLiveAdapter.OnButtonClickListener() {
            @Override
            public void onClickListener(LiveCourseBean.ListBean item) {
                // Requests a video token using the lesson's chapter id as a string and the current
                // user's phone. This requires a logged-in user at tap time.
                mPresenter.getBjyVideoToken(String.valueOf(item.getCourse_chapter_id()), UserManager.getInstance().getCurrentUser().getUserPhone());
            }
        });
    }

    @Override
    protected MyLearnLiveContranct.IMyLearnLivePresenter onCreatePresenter() {
        return new MyLearnLivePresenter(this);
    }

    @Override
    public void showLoadView() {
        multipleStatusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        multipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        multipleStatusView.showError();
    }

    @Override
    public void setCurrentCourseInfo(List<LiveCourseBean.ListBean> items) {
        // Content is shown first in both cases. An empty or null list hides the recycler and the
        // date, shows the empty layout and sets the count text to "当日课程". A list of 3 items shows
        // the recycler and the text "当天3节课".
        multipleStatusView.showContent();
        if (items == null || items.size() == 0) {
            //列表直接设置为empty layout
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mCourseNumTv.setText("当日课程");
            mDateTv.setVisibility(View.GONE);
        } else {
            mDateTv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mCourseNumTv.setText("当天" + items.size() + "节课");
            mAdapter.addAll(items, true);
            mAdapter.notifyDataSetChanged();
        }
        // Repeats the list and empty-layout visibility for the same condition and passes the items
        // to the adapter again.
        if (items == null || items.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mAdapter.addAll(items, true);

        }

    }

    /**
     * 在日历上标记有课程的日期
     *
     * @param items 日期, 格式如 2018-3-30
     *              1.for循环创建Calendar
     *              2.装入list
     *              3.setSchemeDate
     */
    @Override
    public void setMouthCourseList(List<String> items) {
        // Splits each string on "-". For "2018-3-30" this gives year 2018, month 3 and day 30. A
        // string with fewer than three parts or a non-numeric part throws, and null items throws
        // as well. The whole list is then passed to setSchemeDate as the marked dates.
        List<Calendar> list = new ArrayList<>();
        for (String item : items) {
            String[] values = item.split("-");
            Calendar date = new Calendar();
            date.setYear(Integer.parseInt(values[0]));
            date.setMonth(Integer.parseInt(values[1]));
            date.setDay(Integer.parseInt(values[2]));

            list.add(date);
        }
        mCalendarView.setSchemeDate(list);
    }

    @Override
    public void SuccessBjyToken(BjyTokenData bjyToken) {
        // Hands the token straight to VideoHelper, which starts playback of the requested chapter.
        VideoHelper.startVideo(bjyToken);
    }
}
