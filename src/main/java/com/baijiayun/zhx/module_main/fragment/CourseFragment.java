/*
 * Shows one tab's course list for a single classify id. It embeds a CourseListFragment, forwards
 * that list's refresh, load-more and retry events to CoursePresenter, and passes the presenter's
 * results and state callbacks back into the list. Requests carry either the classify id from the
 * arguments or a filter map. Before a reload or retry, the filter chosen in a CourseMainFragment
 * parent is copied into the presenter. Nothing reaches the screen until initFragment has created
 * the child list.
 */
package com.baijiayun.zhx.module_main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.mvp.contract.CourseContract;
import com.baijiayun.zhx.module_main.mvp.presenter.CoursePresenter;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.callback.ListStateCallback;
import com.nj.baijiayun.module_common.fragment.CourseListFragment;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.refresh.smartrv.RefreshController;
import com.nj.baijiayun.refresh.smartrv.RefreshListener;

import java.util.List;
import java.util.Map;

public class CourseFragment extends MvpLazyFragment<CoursePresenter> implements CourseContract.ICourseView {

    private int classifyId;//初始化一级分类id

    /**
     * Puts the id into the arguments Bundle under "classifyId", where onCreateViewLazy reads it
     * back, so it survives the system recreating the fragment.
     */
    public static CourseFragment newInstance(int id){
        CourseFragment courseFragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classifyId",id);
        courseFragment.setArguments(bundle);
        return courseFragment;
    }
    @Override
    protected CoursePresenter onCreatePresenter() {
        return new CoursePresenter(this);
    }

    @Override
    protected void onCreateViewLazy(@Nullable Bundle s) {
        super.onCreateViewLazy(s);
        setContentView(R.layout.main_course_item_layout);
        // Read before initFragment, so every request issued from the embedded list already uses
        // the id given to newInstance.
        classifyId=getArguments().getInt("classifyId");
        initFragment();
    }

    /**
     * Null until initFragment runs. Every view callback below checks it, so presenter results that
     * arrive earlier are dropped.
     */
    CourseListFragment commonCourseFragment;

    private void initFragment(){
        commonCourseFragment = CourseListFragment.newInstance();
        // Both state queries answer true. Pull-to-refresh reloads by classify id, while load-more
        // and the retry button use the two-boolean getItemData overload.
        commonCourseFragment.setCallback(new ListStateCallback() {
            @Override
            public boolean isEmpty() {
                return true;
            }

            @Override
            public boolean isLoading() {
                return true;
            }



            @Override
            public RefreshListener getLoadMoreView() {
                return new RefreshListener() {
                    @Override
                    public void onRefresh(RefreshController controller) {
                        //refresh
                        mPresenter.getItemData(classifyId);
                    }

                    @Override
                    public void onLoadMore(RefreshController controller) {
                        //loadmore
                        mPresenter.getItemData(false,false);

                    }
                };
            }

            // Retry re-applies the parent's chosen filter first and then requests by classify id,
            // the same two steps as reloadData.
            @Override
            public void onRetry() {
                getAndSetFilter();
                initData();
            }

            @Override
            public View.OnClickListener getRetryClickListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.getItemData(true,false);
                    }
                };
            }
        });
        // replace swaps out any list already in fl_container. commit only schedules the
        // transaction, so the child is not attached yet when this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container,commonCourseFragment).commit();
    }

    /**
     * When the parent is not a CourseMainFragment, nothing is copied and the presenter keeps
     * whatever filter it already had.
     */
    private void getAndSetFilter() {
        if (getParentFragment() instanceof CourseMainFragment) {
            Map<String, String> chosenFilterMap=((CourseMainFragment)getParentFragment()).getChosenFilterMap();
            mPresenter.setDefaultFilter(chosenFilterMap);
        }
    }

    private void initData() {
        mPresenter.getItemData(classifyId);

    }

    /**
     * Same order as onRetry: the filter is copied in before the request so the request can use it.
     */
    protected void reloadData() {
        getAndSetFilter();
        mPresenter.getItemData(classifyId);
    }

    @Override
    public void SuccessData(List<CommonCourseItemBean> listData, boolean isLoadMore) {
        if (commonCourseFragment!=null)
            commonCourseFragment.addCourses(listData,isLoadMore);
    }

    @Override
    public void isLoadData(boolean isLoading) {
        if(commonCourseFragment!=null)
            commonCourseFragment.setRefreshing(isLoading);
    }

    @Override
    public void showLoadView() {
        if(commonCourseFragment!=null)
            commonCourseFragment.showLoading();

    }

    @Override
    public void showNoNetWork() {
        if(commonCourseFragment!=null)
            commonCourseFragment.showNetworkError();
    }

    @Override
    public void showNoData() {
        if(commonCourseFragment!=null)
            commonCourseFragment.showEmpty();
    }

    @Override
    public void showErrorData() {
        if(commonCourseFragment!=null)
            commonCourseFragment.showError();
    }

    @Override
    public void showContent() {

    }

    /**
     * Requests with the given map first, then stores the id, so only later refreshes, retries and
     * reloads use the new id.
     */
    public void setFilterResult(Map<String, String> map,int mclassifyId) {
        mPresenter.getItemData(map);
        this.classifyId=mclassifyId;
    }
    @Override
    public boolean isLazyFragment() {
        return false;
    }

}
