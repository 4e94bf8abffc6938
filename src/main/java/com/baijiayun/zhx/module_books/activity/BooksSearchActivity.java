/*
 * Book search built on the shared SearchActivity template. It supplies the list style, a
 * BooksListAdapter, a BooksSearchPresenter and the preferences file name for search history. A
 * tapped result opens the detail screen. The related-suggestion hooks are empty, so nothing is
 * shown for them.
 */
package com.baijiayun.zhx.module_books.activity;

import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.zhx.module_books.R;
import com.baijiayun.zhx.module_books.adapter.BooksListAdapter;
import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.baijiayun.zhx.module_books.presenter.BooksSearchPresenter;
import com.nj.baijiayun.module_common.template.search.SearchActivity;
import com.nj.baijiayun.module_common.template.search.SearchContract;

import java.util.List;

public class BooksSearchActivity extends SearchActivity<BookInfoBean> {
    @Override
    protected void initRecyclerStyle(RecyclerView recyclerList) {
        recyclerList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerList.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Dividers are 1 dp lines in the common line color, inset 120 px from the left and not at
        // all on the other sides.
        recyclerList.addItemDecoration(new CommonLineDividerDecoration(this, 1)
                .setLineWidthDp(1)
                .setLinePaddingPx(120, 0, 0, 0)
                .setLineColor(ContextCompat.getColor(this,R.color.common_line_color)));
    }

    @Override
    protected String getSPFileName() {
        // Fixed preferences file name; getSPName returns the same value, so both lookups use one
        // file.
        return "book_search";
    }

    @Override
    protected CommonRecyclerAdapter getAdapter() {
        return new BooksListAdapter(this);
    }

    @Override
    protected SearchContract.SearchPresenter<BookInfoBean> onCreatePresenter() {
        return new BooksSearchPresenter(this);
    }

    @Override
    protected String getSPName() {
        return getSPFileName();
    }

    @Override
    protected void onListItemClick(int position, BookInfoBean data) {
        // Opens the detail screen the same way the home screen does, with the result's id under
        // EXTRA_ID.
        Intent intent=new Intent(this,BooksDetailActivity.class);
        intent.putExtra(BooksDetailActivity.EXTRA_ID,data.getId());
        startActivity(intent);
    }

    @Override
    public void showRelative(List<BookInfoBean> data, String tag) {

    }

    @Override
    public void clearRelative() {

    }
}
