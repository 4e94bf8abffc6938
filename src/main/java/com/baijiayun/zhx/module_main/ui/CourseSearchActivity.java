/*
 * Course search screen built on the SearchActivity template. It supplies a vertical list, a
 * CourseCommonAdapter, a CourseSearchPresenter, and a click action that opens the course detail
 * route with the item's id. Related suggestions are shown in mRelativeRv through a RelativeAdapter
 * backed by mList. Tapping a suggestion runs that search and hides the suggestion layout. Search
 * history is kept under the SharedPreferences file and key returned by getSPFileName and
 * getSPName.
 */
package com.baijiayun.zhx.module_main.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.zhx.module_main.adapter.RelativeAdapter;
import com.baijiayun.zhx.module_main.call.RelativeCallBack;
import com.baijiayun.zhx.module_main.mvp.presenter.CourseSearchPresenter;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.filter.CourseCommonAdapter;
import com.nj.baijiayun.module_common.template.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchActivity extends SearchActivity<CommonCourseItemBean> {
    /**
     * This constant and SP_NAME_SEARCH hold the same string, used as both the preferences key and
     * the file name.
     */
    public static final String SP_SEARCH_HISTORY = "lsss";
    public static final String SP_NAME_SEARCH = "lsss";
    private RelativeAdapter mReAdapter;
    /**
     * Backing list shared with mReAdapter. It is cleared and refilled in place, not replaced.
     */
    private List<CommonCourseItemBean> mList = new ArrayList<>();

    @Override
    protected void initRecyclerStyle(RecyclerView recyclerView) {
        //线性布局
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected CommonRecyclerAdapter getAdapter() {
        return new CourseCommonAdapter(this);
    }

    @Override
    protected CourseSearchPresenter onCreatePresenter() {
        return new CourseSearchPresenter(this);
    }

    @Override
    protected void onListItemClick(int position, CommonCourseItemBean commonCourseItemBean) {
        // The clicked item's id is passed as course_id to the course detail route.
        ARouter.getInstance().build("/course/info")
                .withString("course_id", commonCourseItemBean.getId())
                .navigation();
    }


    @Override
    public void clearRelative() {
        // Expects showRelative to have run first, because mReAdapter is only created there.
        mList.clear();
        mReAdapter.notifyDataSetChanged();
        mRelativeRv.setVisibility(View.GONE);
    }

    @Override
    public void showRelative(List<CommonCourseItemBean> list, String key) {
        mList.clear();
        mList.addAll(list);
        // A new adapter is built on every call so that it gets the current search key.
        mReAdapter = new RelativeAdapter(this, mList, key);
        mRelativeRv.setAdapter(mReAdapter);
        mReAdapter.setCallBack(new RelativeCallBack() {
            @Override
            public void onClick(String content) {
                doSearch(content);
                // After the suggestion starts its search, the suggestion layout is hidden.
                showRelativeLayout(false);
            }
        });
    }

    @Override
    protected String getSPFileName() {
        return SP_NAME_SEARCH;
    }

    @Override
    protected String getSPName() {
        return SP_SEARCH_HISTORY;
    }
}
