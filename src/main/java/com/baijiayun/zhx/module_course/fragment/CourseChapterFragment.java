/*
 * Shows a course's chapter tree in an expandable list, marks each lesson with its local download
 * state, and starts playback or a download when a lesson is tapped. newInstance stores the chapter
 * data in the arguments. onCreateViewLazy builds the list from that data and subscribes to the
 * course's download records, which rewrite each lesson's is_download flag on every emission. Taps
 * go through play, which checks login and live state before asking the presenter for a token.
 * SuccessBjyToken then hands that token to VideoPlayHelper to play or download.
 */
package com.baijiayun.zhx.module_course.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.ExpandableRecyclerAdapter;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.adapter.CourseChapterAdapter;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.baijiayun.zhx.module_course.bean.CourseChapterInfo;
import com.baijiayun.zhx.module_course.bean.CourseChapterItemInfo;
import com.baijiayun.zhx.module_course.config.CourseConstant;
import com.baijiayun.zhx.module_course.helper.ICourseInfo;
import com.baijiayun.zhx.module_course.helper.VideoPlayHelper;
import com.baijiayun.zhx.module_course.mvp.contract.CourseChapterContract;
import com.baijiayun.zhx.module_course.mvp.presenter.CourseChapterPresenter;
import com.nj.baijiayun.downloader.DownloadQuery;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.helper.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 课程详情里面的课程目录
 */

public class CourseChapterFragment extends MvpLazyFragment<CourseChapterContract.AbstractCourseChapterPresenter> implements CourseChapterContract.ICourseChapterView{

    private RecyclerView mRecyclerView;

    private CourseChapterAdapter mAdapter;

    /**
     * Chapter data read from the arguments in initView. The download subscription changes its
     * lessons in place, and download requests pass it to VideoPlayHelper.download.
     */
    private CourseChapterInfo chapterInfo;

    /**
     * Subscription to the course's download records, created in initView.
     */
    private Disposable disposable;

    /**
     * The data is stored under the "chapter" key, and initView reads it back under the same key.
     */
    public static CourseChapterFragment newInstance(CourseChapterInfo data){
        CourseChapterFragment courseChapterFragment= new CourseChapterFragment();
        Bundle bundle= new Bundle();
        bundle.putParcelable("chapter",data);
        courseChapterFragment.setArguments(bundle);
        return courseChapterFragment;
    }

    @Override
    protected CourseChapterContract.AbstractCourseChapterPresenter onCreatePresenter() {
        return new CourseChapterPresenter(this);
    }

    /**
     * Sets the layout, fills the adapter from the arguments and expands every group so lessons
     * show at once, then subscribes to download records.
     */
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.course_fragment_chapter);
        mRecyclerView= (RecyclerView) getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        mAdapter= new CourseChapterAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        chapterInfo= getArguments().getParcelable("chapter");
        if(chapterInfo!=null){
            mAdapter.addItems(chapterInfo.getDetail());
            mAdapter.expandAll();
        }
        // Every lesson is matched against each emitted record by comparing its periods id with the
        // record's item id. Status 1 sets is_download to 0, status 2 or 3 sets it to 2, and any
        // other status sets it to 1. Lessons with no matching record keep their value. Example: a
        // matching record with status 3 sets that lesson to 2.
        disposable = DownloadQuery.query(this,chapterInfo.getCourseId(),new DownloadQuery.DownloadType[]{},(Integer[]) null).toObservable().subscribe(new Consumer<List<DownloadItem>>() {
            @Override
            public void accept(List<DownloadItem> downloadItems) throws Exception {
                for(CourseChapterInfo.ChapterWrapper item:chapterInfo.getDetail()){
                    if(item.getChildList()!=null&&item.getChildList().size()>0){
                        for(CourseChapterItemInfo childInfo:item.getChildList()){
                            for(DownloadItem temp:downloadItems){
                                if(childInfo.getPeriodsId().equals(temp.getItemId())){
                                    if(temp.getDownloadStatus()==1){
                                        childInfo.setIs_download(0);
                                    }else if(temp.getDownloadStatus()==2||temp.getDownloadStatus()==3){
                                        childInfo.setIs_download(2);
                                    }else{
                                        childInfo.setIs_download(1);
                                    }
                                }
                            }
                        }
                    }
                }
                // The lesson objects were changed in place, so a full refresh is needed before the
                // rows show the new flags.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns false to opt out of the base fragment's lazy loading.
     */
    @Override
    public boolean isLazyFragment() {
        return false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // initView must run before registerListener because the listeners are attached to the
        // adapter that initView creates.
        initView(savedInstanceState);
        registerListener();
    }

    @Override
    protected void registerListener(){
        // A row tap plays the lesson. The download button sends the same lesson down the same path
        // with download set to true.
        mAdapter.setOnChildClickListener(new ExpandableRecyclerAdapter.OnChildClickListener<CourseChapterItemInfo>() {
            @Override
            public void onChildClick(int position, CourseChapterItemInfo data) {
                play(data,false);
            }
        });
        mAdapter.setOnDownloadClickListener(new CourseChapterAdapter.OnDownloadClickListener(){

            @Override
            public void onDownloadClick(CourseChapterItemInfo data) {
                play(data,true);
            }
        });
    }

    /**
     * Shared gate for playing and downloading. A missing user is sent to login, and a live course
     * (course_type 1) that has stopped or not yet started gets a toast instead of a token request.
     * Example: course_type 1 with play_type 3 shows the no-replay message and returns.
     */
    private void play(CourseChapterItemInfo data,boolean download){
        if(UserManager.getInstance().getCurrentUser()== null){
            ARouter.getInstance().build("/public/LoginActivity")
                    .withBoolean("isAgainLogin", true)
                    .navigation();
            return;
        }
        if(data.getCourse_type()==1&&data.getPlay_type()==CourseConstant.PLAY_TYPE_STOP){
            showToastMsg("该课程不支持回放");
            return;
        }

        if(data.getCourse_type()==1&&data.getPlay_type()==CourseConstant.PLAY_TYPE_NOT_START){
            showToastMsg("直播尚未开始");
            return;
        }

        // The lesson id is sent as a string. SuccessBjyToken takes the same download flag and
        // lesson to choose its branch.
        mPresenter.getBjyToken(String.valueOf(data.getId()),download,data);
    }

    /**
     * Left empty because the list is filled from the arguments, not from this callback.
     */
    @Override
    public void dataSuccess(CourseChapterInfo data, boolean isRefresh) {

    }

    /**
     * A download needs the lesson and the chapter data alongside the token, while playback needs
     * only the token.
     */
    @Override
    public void SuccessBjyToken(BjyTokenData token, boolean download,CourseChapterItemInfo data,ICourseInfo courseInfo) {
        if(download){
            VideoPlayHelper.download(getActivity(),token,data,chapterInfo);
        }else{
            VideoPlayHelper.playVideo(token);
        }
    }
}
