/*
 * Shows library items as a refreshable grid using the shared refresh template.
 * LibraryListPresenter and LibraryListAdapter supply the data and the rows, and tapping an item
 * opens LibraryDetailActivity for it.
 */
package com.baijiayun.zhx.module_library.fragment;

import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.zhx.module_library.R;
import com.baijiayun.zhx.module_library.activity.LibraryDetailActivity;
import com.baijiayun.zhx.module_library.adapter.LibraryListAdapter;
import com.baijiayun.zhx.module_library.bean.LibraryItemBean;
import com.baijiayun.zhx.module_library.presenter.LibraryListPresenter;
import com.nj.baijiayun.module_common.template.multirefresh.BaseRefreshFragment;

public class LibraryListFragment extends BaseRefreshFragment<LibraryItemBean, LibraryListPresenter> {

    @Override
    protected void initRecyclerViewStyle(RecyclerView mMainListView) {
        // Three items per row, scrolling vertically, on a white background.
        mMainListView.setLayoutManager(new GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false));
        mMainListView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));

    }


    @Override
    protected void onPageItemClick(int i, LibraryItemBean libraryItemBean) {
        Intent intent = new Intent(mActivity, LibraryDetailActivity.class);
        // The id goes in under the key extra_library_id, so the detail screen must read it with
        // that same key.
        intent.putExtra("extra_library_id", libraryItemBean.getId());
        startActivity(intent);
    }

    @Override
    public CommonRecyclerAdapter getRecyclerAdapter() {
        // A new adapter is built each time the template asks for one.
        return new LibraryListAdapter(mActivity);
    }

    @Override
    protected LibraryListPresenter onCreatePresenter() {
        return new LibraryListPresenter(this);
    }


}
