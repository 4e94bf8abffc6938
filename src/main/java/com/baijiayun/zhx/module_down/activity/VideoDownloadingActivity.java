/*
 * Lists downloads that are still in progress by observing a downloading query and showing the
 * empty state when the list is empty. Otherwise it shows the list through a
 * VideoDownloadingAdapter. Tapping a row resumes that item's download. The subscription is held in
 * a field and disposed in onDestroy.
 */
package com.baijiayun.zhx.module_down.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_down.R;
import com.baijiayun.zhx.module_down.adapter.VideoDownloadingAdapter;
import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;

import io.reactivex.disposables.Disposable;

/*视频正在下载页*/
public class VideoDownloadingActivity extends BjyBaseActivity {
    private TopBarView topBarView;
    private MultipleStatusView multipleStatusView;
    private RecyclerView recyclerView;
    private VideoDownloadingAdapter adapter;

    private Disposable disposable;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.download_activity_video_download);
        topBarView = getViewById(R.id.top_tb);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.setContentViewResId(R.layout.basic_recycler_layout);
        recyclerView = getViewById(R.id.recyclerView);
        CommonLineDividerDecoration lineItemDecoration = new CommonLineDividerDecoration(this, 1)
                .setLineWidthDp(10);
        recyclerView.addItemDecoration(lineItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new VideoDownloadingAdapter(this);
        recyclerView.setAdapter(adapter);
        // Without an item animator, frequent refreshes of download rows redraw without change
        // animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    protected void registerListener() {
        topBarView.setListener((v, action, extra) -> {
            onBackPressed();
        });
        // Uses the adapter built in initView, so it depends on initView having run first.
        adapter.setOnItemClickListener((position, view, item) -> {
            DownloadManager.resume(item);
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        showLoadView();

        // Each emission carries the full current list of downloading items, not a delta.
        disposable = DownloadManager.queryDownloading(this, new Integer[]{})
                .observe()
                .subscribe(downloadItems -> {
                    if (downloadItems.size() == 0) {
                        showNoData();
                    } else {
                        multipleStatusView.showContent();
                        // Example: with 3 rows shown, a new list of 3 only rebinds every row
                        // through notifyDataSetChanged, while a new list of 2 is installed with
                        // setContent.
                        if (adapter.getItemCount() != downloadItems.size())
                            adapter.setContent(downloadItems);
                        else
                            adapter.notifyDataSetChanged();
                    }
                });
    }

    public void showLoadView() {
        multipleStatusView.showLoading();
    }

    public void showNoNetWork() {
        multipleStatusView.showNoNetwork();
    }

    public void showNoData() {
        multipleStatusView.showEmpty();
    }

    public void showErrorData() {
        multipleStatusView.showError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the query observation so no emission reaches views after destruction.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
