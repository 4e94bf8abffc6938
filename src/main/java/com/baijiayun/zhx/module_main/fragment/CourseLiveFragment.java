/*
 * Shows the course list for one live type string (the three types come from the parent's types
 * array). It embeds a CourseListFragment, sends that list's refresh, load-more and retry events to
 * CourseLivePresenter, and routes the presenter's results and state callbacks back into the list.
 * When a page is reloaded or retried, the filter chosen in a CourseLiveMainFragment parent is
 * copied into the presenter before the request by live type. A confirmed filter dialog arrives
 * through setFilterResult with the type added under "range".
 */
package com.baijiayun.zhx.module_main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.mvp.contract.CourseLiveContract;
import com.baijiayun.zhx.module_main.mvp.presenter.CourseLivePresenter;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.callback.ListStateCallback;
import com.nj.baijiayun.module_common.fragment.CourseListFragment;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.refresh.smartrv.RefreshController;
import com.nj.baijiayun.refresh.smartrv.RefreshListener;

import java.util.List;
import java.util.Map;

public class CourseLiveFragment extends MvpLazyFragment<CourseLivePresenter> implements CourseLiveContract.ICourseView {
    private String liveType;

    /**
     * Stores the type in the arguments Bundle under "liveType", where onCreateViewLazy reads it
     * back, so it survives the fragment being recreated.
     */
    public static CourseLiveFragment newInstance(String type){
        CourseLiveFragment courseLiveFragment = new CourseLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveType",type);
        courseLiveFragment.setArguments(bundle);
        return courseLiveFragment;
    }
    @Override
    protected CourseLivePresenter onCreatePresenter() {
        return new CourseLivePresenter(this);
    }

    @Override
    protected void onCreateViewLazy(@Nullable Bundle s) {
        super.onCreateViewLazy(s);
        setContentView(R.layout.main_course_item_layout);
        // Read before initFragment, so requests from the list's callbacks already have the type.
        liveType=getArguments().getString("liveType");
        initFragment();
    }

    /**
     * Null until initFragment runs. The view callbacks check it, so presenter callbacks that come
     * earlier are ignored.
     */
    CourseListFragment commonCourseFragment;

    private void initFragment(){
        commonCourseFragment = CourseListFragment.newInstance();
        // Both state queries answer true. Pull-to-refresh and the retry button make the same
        // getItemData(true,false) call, and load-more uses getItemData(false,false).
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
                        mPresenter.getItemData(true,false);
                    }

                    @Override
                    public void onLoadMore(RefreshController controller) {
                        //loadmore
                        mPresenter.getItemData(false,false);

                    }
                };
            }

            // Retry copies the parent's filter before requesting by live type, the same order as
            // reloadData.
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
        // Any list already in fl_container is replaced. commit runs the transaction later, not
        // inside this call.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container,commonCourseFragment).commit();
    }

    /**
     * The parent's map is null until its filter dialog has been confirmed once, and it is handed
     * on as it is. The presenter check guards calls made before onCreatePresenter has produced
     * one.
     */
    private void getAndSetFilter() {
        if (getParentFragment() instanceof CourseLiveMainFragment) {
            Map<String, String> chosenFilterMap=((CourseLiveMainFragment)getParentFragment()).getChosenFilterMap();
            if (mPresenter!=null)
                mPresenter.setDefaultFilter(chosenFilterMap);
        }
    }

    private void initData() {
        mPresenter.getItemData(liveType);

    }

    /**
     * Called by CourseLiveMainFragment when this page becomes the selected pager page.
     */
    protected void reloadData() {
        getAndSetFilter();
        mPresenter.getItemData(liveType);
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
        if (commonCourseFragment != null)
            commonCourseFragment.showEmpty();
    }

    @Override
    public void showErrorData() {
        if (commonCourseFragment != null)
            commonCourseFragment.showError();
    }

    /**
     * Writes the type into the caller's map, so the parent's stored filter map now carries the
     * "range" of the last page it was applied to. The map must be mutable; the parent passes the
     * HashMap built by getParamsMap.
     */
    public void setFilterResult(Map<String, String> map) {
        map.put("range",liveType);
        mPresenter.getItemData(map);
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }

}
