/*
 * Shows a course outline as an expanded two-level list of sections and lessons. A lesson tap leads
 * to playback, and the adapter's download callback leads to a download. The section list and
 * course info come from the arguments. When a user is logged in, the fragment subscribes to the
 * course's download records and hands their video ids to the adapter. Both paths ask
 * CourseOutTokenPresenter for a token, and SuccessBjyToken passes it to VideoPlayHelper. The
 * download subscription is disposed in onDestroy.
 */
package com.baijiayun.zhx.module_course.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.adapter.OutLineAdapter;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.baijiayun.zhx.module_course.bean.CourseInfoBean;
import com.baijiayun.zhx.module_course.call.VideoStatusCall;
import com.baijiayun.zhx.module_course.helper.ICourseInfo;
import com.baijiayun.zhx.module_course.helper.VideoPlayHelper;
import com.baijiayun.zhx.module_course.mvp.contract.CourseOutContranct;
import com.baijiayun.zhx.module_course.mvp.presenter.CourseOutTokenPresenter;
import com.baijiayun.zhx.module_course.view.MyExpandableListView;
import com.nj.baijiayun.downloader.DownloadQuery;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.helper.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程大纲
 */

public class CourseOutFragment extends MvpLazyFragment<CourseOutTokenPresenter> implements CourseOutContranct.CourseOutTokenView {

    private MyExpandableListView myExpandableListView;
    /**
     * Section list from the arguments. It is replaced by an empty list when absent, so the adapter
     * and the click handler get a list rather than null.
     */
    private List<CourseInfoBean.ListBean> courseInfoChildData;
    private OutLineAdapter mAdapter;
    /**
     * Course info from the arguments. It supplies the course id for the download query and is
     * passed to VideoPlayHelper.download.
     */
    private ICourseInfo courseInfo;
    /**
     * Download-record subscription, created only for a logged-in user.
     */
    private Disposable disposable;

    @Override
    public boolean isLazyFragment() {
        return false;
    }

    @Override
    protected CourseOutTokenPresenter onCreatePresenter() {
        return new CourseOutTokenPresenter(this);
    }

    /**
     * object is cast to ArrayList, so a List of any other type throws ClassCastException.
     */
    public static CourseOutFragment newInstance(List<CourseInfoBean.ListBean> object,CourseInfoBean.InfoBean courseInfo) {
        CourseOutFragment courseOutFragment = new CourseOutFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("courseInfoChildData", (ArrayList<? extends Parcelable>) object);
        bundle.putParcelable("courseInfo", courseInfo);
        courseOutFragment.setArguments(bundle);
        return courseOutFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.course_courseout_layout);
        courseInfoChildData = getArguments().getParcelableArrayList("courseInfoChildData");
        courseInfo = getArguments().getParcelable("courseInfo");
        if (courseInfoChildData == null) {
            courseInfoChildData = new ArrayList<>();
        }
        myExpandableListView = (MyExpandableListView) getViewById(R.id.course_exl);
        mAdapter = new OutLineAdapter(courseInfoChildData, getActivity());
        myExpandableListView.setAdapter(mAdapter);
        // Before any group is expanded, the visible rows are the group rows. Each of them is then
        // expanded so lessons show at once.
        int groupCount = myExpandableListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            myExpandableListView.expandGroup(i);
        }
        registerListener();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        myExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (UserManager.getInstance().getCurrentUser() == null) {
                    ARouter.getInstance().build("/public/LoginActivity")
                            .withBoolean("isAgainLogin", true)
                            .navigation();
                } else {
                    CourseInfoBean.ListBean.ChildBean mBean;
                    mBean = courseInfoChildData.get(groupPosition).getChild().get(childPosition);
                    mPresenter.getBjyToken(String.valueOf(mBean.getId()), false, null);
                }
                return true;
            }
        });
        // The adapter calls this for a download request. The lesson is passed along so that
        // SuccessBjyToken can hand it to VideoPlayHelper.download.
        mAdapter.setmCall(new VideoStatusCall() {
            @Override
            public void getVideoCall(CourseInfoBean.ListBean.ChildBean mBean) {
                mPresenter.getBjyToken(String.valueOf(mBean.getId()), true, mBean);
            }
        });

        if(UserManager.getInstance().getCurrentUser()!=null){
            // Each non-empty emission replaces the adapter's id list with the records' video ids
            // as strings. It then collapses and re-expands every group so the child rows redraw
            // with the new ids. An empty emission leaves the previous ids in place.
            disposable = DownloadQuery.query(this,courseInfo.getCourseId(),null,new DownloadQuery.QueryCondition[]{}).toObservable().subscribe(new Consumer<List<DownloadItem>>() {
                @Override
                public void accept(List<DownloadItem> downloadItems) throws Exception {
                    if(downloadItems.size()!=0){
                        List<String> ids=new ArrayList<>();
                        for(DownloadItem item:downloadItems){
                            ids.add(String.valueOf(item.getVideoId()));
                        }
                        mAdapter.setIds(ids);
                        for(int i=0;i<mAdapter.getGroupCount();i++){
                            myExpandableListView.collapseGroup(i);
                            myExpandableListView.expandGroup(i);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void SuccessBjyToken(BjyTokenData data, boolean download, CourseInfoBean.ListBean.ChildBean childBean) {
        if(download){
            VideoPlayHelper.download(mActivity,data, childBean, courseInfo);
        }else{
            VideoPlayHelper.playVideo(data);
        }


    }

    /**
     * The toast, loading and closing calls of the view contract are routed to the base fragment's
     * long toast and dialog helpers.
     */
    @Override
    public void showToastMsg(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoadV(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadV() {
        hidLoadDiaLog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
    }
}
