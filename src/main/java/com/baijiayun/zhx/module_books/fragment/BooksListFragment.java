/*
 * Shows books as a vertical list on a white background, with a thin divider between rows. Loading
 * is left to BaseRefreshFragment and BooksListPresenter, and row views come from BooksListAdapter.
 * Tapping a row opens BooksDetailActivity for that book's id.
 */
package com.baijiayun.zhx.module_books.fragment;

import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.zhx.module_books.R;
import com.baijiayun.zhx.module_books.activity.BooksDetailActivity;
import com.baijiayun.zhx.module_books.adapter.BooksListAdapter;
import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.baijiayun.zhx.module_books.presenter.BooksListPresenter;
import com.nj.baijiayun.module_common.template.multirefresh.BaseRefreshFragment;

public class BooksListFragment extends BaseRefreshFragment<BookInfoBean,BooksListPresenter> {


    @Override
    protected BooksListPresenter onCreatePresenter() {
        // Passes this fragment to the presenter, which uses it as its view.
        return new BooksListPresenter(this);
    }

    @Override
    protected void initRecyclerViewStyle(RecyclerView recyclerView) {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Draws a 1dp divider in the common line colour; only the first of the four padding values
        // is nonzero (120dp), so the line does not span the full row.
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(mActivity, LinearLayoutManager.VERTICAL)
                .setLineWidthDp(1)
                .setLinePaddingDp(120, 0, 0, 0)
                .setLineColor(ContextCompat.getColor(mActivity, R.color.common_line_color)));
    }

    @Override
    protected void onPageItemClick(int index, BookInfoBean bookInfoBean) {
        Intent detailIntent = new Intent(mActivity, BooksDetailActivity.class);
        // The key extra_id must match the one BooksDetailActivity reads. Only the int id travels
        // in the intent, not the whole bean.
        detailIntent.putExtra("extra_id", bookInfoBean.getId());
        startActivity(detailIntent);
    }

    @Override
    public CommonRecyclerAdapter getRecyclerAdapter() {
        // Builds a new adapter on every call, tied to the host activity.
        return new BooksListAdapter(mActivity);
    }
}
