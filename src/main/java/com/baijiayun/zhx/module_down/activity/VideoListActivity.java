/*
 * Shows one course folder of finished downloads and keeps it live: processLogic subscribes to the
 * download store, filters each emission to this folder and refills the adapter. The adapter holds
 * the edit state, and setEditMode switches it together with the bottom edit bar. Both the back key
 * and a delete leave edit mode. A delete updates the list first and then removes the files through
 * DownloadManager. The subscription is disposed in onDestroy.
 */
package com.baijiayun.zhx.module_down.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_down.R;
import com.baijiayun.zhx.module_down.adapter.VideoListAdapter;
import com.baijiayun.zhx.sdk_bjy.activity.VideoProxyActivity;
import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/*一门课已下载的视频：点按播放，长按进入编辑（全选、删除）*/
public class VideoListActivity extends BjyBaseActivity {
    private TopBarView topBarView;
    private MultipleStatusView multipleStatusView;
    private VideoListAdapter adapter;
    private View editLayout;
    private Disposable disposable;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.download_activity_video_list);
        topBarView = getViewById(R.id.top_tb);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.setContentViewResId(R.layout.basic_recycler_layout);
        editLayout = getViewById(R.id.ll_edit);
        RecyclerView recyclerView = getViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new VideoListAdapter(this);
        recyclerView.setAdapter(adapter);
        // With no item animator, rows change in place when their check state or the list is
        // refreshed.
        recyclerView.setItemAnimator(null);
    }

    @Override
    protected void registerListener() {
        topBarView.setListener((v, action, extra) -> onBackPressed());
        adapter.setOnItemLongClickListener((position, view, item) -> {
            // The first long press enters edit mode and checks the pressed row; later long presses
            // in edit mode change nothing.
            if (!adapter.isInEdit()) {
                setEditMode(true);
                adapter.changePositionSelection(position);
            }
            return true;
        });
        adapter.setOnItemClickListener((position, view, item) -> {
            if (adapter.isInEdit()) {
                adapter.changePositionSelection(position);
            } else {
                // Outside edit mode a tap plays the downloaded file from its local path, titled
                // with its file name.
                VideoProxyActivity.start(this, VideoProxyActivity.TYPE_LOCAL, item.getItem().getFilePath(), null, null, item.getItem().getFileName());
            }
        });
        getViewById(R.id.tv_select_all).setOnClickListener(v -> adapter.selectedAllVideo());
        getViewById(R.id.tv_delete).setOnClickListener(v -> {
            // The selection is read before removeAllSelected is called, so the items to delete are
            // still known afterwards.
            List<DownloadItem> selected = adapter.getSelectedItems();
            if (adapter.removeAllSelected()) {
                // finish() does not end this handler, so the loop below still deletes the files.
                finish();
            } else {
                setEditMode(false);
            }
            for (DownloadItem item : selected) {
                DownloadManager.delete(item);
            }
        });
    }

    private void setEditMode(boolean inEdit) {
        adapter.setInEditMode(inEdit);
        editLayout.setVisibility(inEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (adapter.isInEdit()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        String folderId = getIntent().getStringExtra("folder_id");
        // The loading view stays until an emission replaces it with the list or the empty view.
        multipleStatusView.showLoading();
        disposable = DownloadManager.query(this)
                .observe()
                .subscribe(downloadItems -> {
                    List<DownloadItem> folderItems = new ArrayList<>();
                    for (DownloadItem item : downloadItems) {
                        // Keeps only items whose status is 1 and whose parent folder id equals the
                        // folder_id passed in the intent.
                        if (item.getDownloadStatus() == 1 && folderId.equals(item.getParent().getParentId())) {
                            folderItems.add(item);
                        }
                    }
                    if (folderItems.isEmpty()) {
                        multipleStatusView.showEmpty();
                    } else if (!adapter.isInEdit()) {
                        // The title is the first item's folder name, since every kept item shares
                        // that folder.
                        topBarView.getCenterTextView().setText(folderItems.get(0).getParent().getName());
                        adapter.addRawList(folderItems, true);
                        multipleStatusView.showContent();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops later emissions from touching the views of a destroyed page.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
