/*
 * Shows a paged, pull-to-refresh list of news items and opens a detail screen when one is tapped.
 * The base refresh fragment drives it: it asks for the adapter, the RecyclerView styling and the
 * presenter through the overrides here, and it calls onPageItemClick with the tapped row's bean.
 * NewsListPresenter2 does the loading.
 */
package com.baijiayun.zhx.module_public.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.activity.NewsDetailActivity;
import com.baijiayun.zhx.module_public.adapter.NewsListAdapter;
import com.baijiayun.zhx.module_public.bean.NewsListItemBean;
import com.baijiayun.zhx.module_public.mvp.contract.NewsListFragmentContact;
import com.nj.baijiayun.module_common.template.multirefresh.BaseRefreshFragment;

public class NewsListFragment
        extends BaseRefreshFragment<NewsListItemBean, NewsListPresenter2>
        implements NewsListFragmentContact.INewsListFragmentView {

    @Override
    public CommonRecyclerAdapter getRecyclerAdapter() {
        return new NewsListAdapter(mActivity);
    }

    @Override
    protected void initRecyclerViewStyle(RecyclerView recyclerView) {
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        // Adds 10dp of padding on every side, converted to pixels for the current screen density.
        recyclerView.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
        // Divider lines are 1dp thick and inset 10dp from the left and right edges.
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(mActivity, LinearLayoutManager.VERTICAL)
                .setLineWidthDp(1)
                .setLinePaddingDp(10, 0, 10, 0)
                .setLineColor(getResources().getColor(R.color.common_line_color3)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onPageItemClick(int position, NewsListItemBean newsBean) {
        Intent intent = new Intent(mActivity, NewsDetailActivity.class);
        // Only the item's id is passed to the detail screen, under the "news_id" key, not the
        // whole bean.
        intent.putExtra("news_id", newsBean.getId());
        startActivity(intent);
    }

    @Override
    protected NewsListPresenter2 onCreatePresenter() {
        return new NewsListPresenter2(this);
    }
}
