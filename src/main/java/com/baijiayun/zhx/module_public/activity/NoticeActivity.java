/*
 * Lists the notice categories and opens the message list for a tapped one. The presenter refetches
 * the latest notice data on each onResume, and dataSuccess passes it to NoticeAdapter, so the list
 * is reloaded whenever the screen comes back to the front. A tap reports the row position and a
 * type. Type 0 is ignored; any other type starts MessageNotifyActivity with that type and a title
 * looked up by position. The load, error, empty and no-network callbacks do nothing here.
 */
package com.baijiayun.zhx.module_public.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.adapter.NoticeAdapter;
import com.baijiayun.zhx.module_public.bean.NewestNoticeBean;
import com.baijiayun.zhx.module_public.helper.NoticeHelper;
import com.baijiayun.zhx.module_public.mvp.contract.NoticeContract;
import com.baijiayun.zhx.module_public.mvp.presenter.NoticePresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;

/**
 * 公告
 */
@Route(path = "/public/notice")
public class NoticeActivity extends BjyMvpActivity<NoticeContract.NoticePresenter> implements NoticeContract.INoticeView {

    private RecyclerView mRecyclerView;
    private NoticeAdapter mAdapter;
    private TopBarView mTopBarView;

    @Override
    protected NoticeContract.NoticePresenter onCreatePresenter() {
        return new NoticePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_notice);
        mTopBarView = getViewById(R.id.topbarview);
        mTopBarView.getCenterTextView().setText(R.string.common_notice);
        mRecyclerView = getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        mAdapter = new NoticeAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Dividers are drawn 1dp wide in common_line_color3 with line padding of (15, 0, 15, 0)
        // dp.
        mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(this, RecyclerView.VERTICAL).setLineColor(getResources().getColor(R.color.common_line_color3)).setLinePaddingDp(15, 0, 15, 0).setLineWidthDp(1));
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                // Every top-bar action, whatever its code, behaves as back.
                onBackPressed();
            }
        });
        mAdapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int type) {
                // type 0 opens no message list
                if (type == 0) {
                    return;
                }
                Intent intent = new Intent(NoticeActivity.this, MessageNotifyActivity.class);
                // The title comes from NoticeHelper by row position, while the message list is
                // chosen by type; both travel as extras keyed "title" and "type".
                intent.putExtra("title", NoticeHelper.getNoticeTitle(NoticeActivity.this, position));
                intent.putExtra("type", type);
                NoticeActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in processLogic reloads each time the screen returns to the
        // foreground, including the first showing.
        mPresenter.getNoticeInfo();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void dataSuccess(NewestNoticeBean.Message data) {
        mAdapter.setMessage(data);
    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void showErrorData() {

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showNoNetWork() {

    }
}
