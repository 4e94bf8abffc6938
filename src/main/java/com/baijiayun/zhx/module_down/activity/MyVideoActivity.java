/*
 * Shows the user's downloaded videos by observing every download record, splitting each emitted
 * snapshot into unfinished items and finished items grouped by parent, and handing the result to a
 * VideoDownloadAdapter. Adapter clicks open either VideoDownloadingActivity or a VideoListActivity
 * for one folder id. The subscription made in processLogic is kept in a field so onDestroy can
 * dispose it.
 */
package com.baijiayun.zhx.module_down.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_down.R;
import com.baijiayun.zhx.module_down.adapter.VideoDownloadAdapter;
import com.baijiayun.zhx.module_down.bean.VideoWrapperBean;
import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.downloader.realmbean.DownloadParent;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*可播放下载页*/
@Route(path = "/down/downmager")
public class MyVideoActivity extends BjyBaseActivity {
    private TopBarView topBarView;
    private MultipleStatusView multipleStatusView;
    private RecyclerView recyclerView;
    private VideoDownloadAdapter adapter;
    /**
     * Subscription to the download query, kept so onDestroy can end it.
     */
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
        adapter = new VideoDownloadAdapter(this);
        recyclerView.setAdapter(adapter);
        // With no item animator, rebinding after each emission redraws rows without change
        // animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    protected void registerListener() {
        // Uses the adapter built in initView; if this ran before initView, the adapter would still
        // be null here.
        adapter.setDownloadingFolderClickListener(() -> startActivity(new Intent(MyVideoActivity.this, VideoDownloadingActivity.class)));
        adapter.setVideoFolderClickListener(folderId -> {
            Intent intent = new Intent(MyVideoActivity.this, VideoListActivity.class);
            // The folder id travels under the key "folder_id", so VideoListActivity has to read it
            // with the same key.
            intent.putExtra("folder_id", folderId);
            startActivity(intent);
        });
        topBarView.setListener((v, action, extra) -> {
            onBackPressed();
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The loading state stays until the first emission reaches the subscriber below.
        showLoadView();

        // observe emits again whenever the query results change, so the map step reruns each time
        // and rebuilds the whole bean from scratch rather than patching the previous one.
        disposable = DownloadManager.query(this)
                .observe()
                .map(downloadItems -> {
                    AppLogger.debug("RealmResults downloadItems changed ");
                    VideoWrapperBean videoWrapperBean = new VideoWrapperBean();
                    List<DownloadItem> downloadingList = new ArrayList<>();
                    videoWrapperBean.setDownloadingItems(downloadingList);

                    // DownloadParent is the HashMap key, so items share a group only when their
                    // parents are equal under its equals and hashCode; items with a null parent
                    // share a single null-key group.
                    Map<DownloadParent, List<DownloadItem>> downloadedItems = new HashMap<>();


                    // status 1 means finished; finished items are grouped by their parent
                    for (DownloadItem item : downloadItems) {
                        // Example: statuses [1, 0, 1], where the two finished items share parent
                        // P, give downloading = [second item] and downloaded = {P: [first item,
                        // third item]}.
                        if (item.getDownloadStatus() != 1) {
                            downloadingList.add(item);
                            continue;
                        }
                        List<DownloadItem> downloadItemList = downloadedItems.get(item.getParent());
                        if (downloadItemList == null) {
                            downloadItemList = new ArrayList<>();
                            downloadedItems.put(item.getParent(), downloadItemList);
                        }
                        downloadItemList.add(item);
                    }
                    videoWrapperBean.setDownloadedItems(downloadedItems);
                    return videoWrapperBean;
                })
                .subscribe(videoWrapperBean -> {
                    // Emptiness is decided by VideoWrapperBean itself; a non-empty bean replaces
                    // the adapter content as a whole.
                    if (videoWrapperBean.isEmpty()) {
                        showNoData();
                    } else {
                        adapter.setContent(videoWrapperBean);
                        multipleStatusView.showContent();
                    }
                }, throwable -> {
                    // Errors are only logged; the status view keeps its last state, and the stream
                    // terminates, so later changes are not received.
                    AppLogger.error(throwable);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends the observation, so no later emission touches the views of a destroyed
        // activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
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
}
