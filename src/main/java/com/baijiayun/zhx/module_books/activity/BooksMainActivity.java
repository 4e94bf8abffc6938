/*
 * Book store home screen. initView sets up a status view and a grid list fed by BooksHomeAdapter,
 * and processLogic asks the presenter for the home data. The presenter's callbacks switch the
 * status view between loading, no network, empty, error and content. Taps in the adapter open the
 * book detail screen or the category list, and the search bar opens book search.
 */
package com.baijiayun.zhx.module_books.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_books.R;
import com.baijiayun.zhx.module_books.adapter.BooksHomeAdapter;
import com.baijiayun.zhx.module_books.bean.BookHomeBean;
import com.baijiayun.zhx.module_books.contact.BooksMainContact;
import com.baijiayun.zhx.module_books.presenter.BooksMainPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;

@Route(path = "/books/main")
public class BooksMainActivity extends BjyMvpActivity<BooksMainContact.IBooksMainPresenter> implements BooksMainContact.IBooksMainView {

    private RecyclerView mRecyclerView;
    private LinearLayout mSearchLayout;
    private TopBarView mTopBarView;
    private MultipleStatusView mMultipleStatusView;
    private BooksHomeAdapter mAdapter;


    @Override
    protected BooksMainContact.IBooksMainPresenter onCreatePresenter() {
        return new BooksMainPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.books_activity_books_main);
        mMultipleStatusView = getViewById(R.id.multiplestatusview);
        mMultipleStatusView.setContentViewResId(R.layout.basic_refresh_layout);
        mRecyclerView = getViewById(R.id.recyclerView);
        mSearchLayout = getViewById(R.id.search_layout);
        mTopBarView = getViewById(R.id.topbarview);


        mAdapter = new BooksHomeAdapter(this);
        // Vertical grid with six spans per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        // Any top bar action goes back, whatever the action or title passed in.
        mTopBarView.setListener((view, action, title) -> onBackPressed());


        // A tapped book opens the detail screen with its id under BooksDetailActivity.EXTRA_ID.
        mAdapter.setBookClickListener(bean -> {
            Intent intent = new Intent(BooksMainActivity.this, BooksDetailActivity.class);
            intent.putExtra(BooksDetailActivity.EXTRA_ID, bean.getId());
            startActivity(intent);
        });

        mSearchLayout.setOnClickListener(v->
                startActivity(new Intent(this, BooksSearchActivity.class)));

        // position and dataList are ignored; only classifyId decides what the list screen
        // receives.
        mAdapter.setClassifyClickListener((classifyId, position, dataList) -> {
            Intent intent = new Intent(this, BooksListMainActivity.class);
            // ALL_CLASSIFY sends no extra, so the list screen falls back to its default of 0.
            // Any other category id is sent under EXTRA_CLASSIFY.
            if (classifyId != BooksHomeAdapter.ALL_CLASSIFY) {
                intent.putExtra(BooksListMainActivity.EXTRA_CLASSIFY, classifyId);
            }
            startActivity(intent);
        });


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Starts the home data request; results come back through the show callbacks below.
        mPresenter.getBookHomeData();
    }

    @Override
    public void showLoadView() {
        mMultipleStatusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        mMultipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        mMultipleStatusView.showError();
    }

    @Override
    public void showContent(BookHomeBean data) {
        mMultipleStatusView.showContent();
        // The status view switches to content first, then the whole home payload goes to the
        // adapter in one call.
        mAdapter.setData(data);
    }

    @Override
    public void showEmptyView() {
        // Shows the same empty state as showNoData.
        mMultipleStatusView.showEmpty();
    }
}
