/*
 * Lists a course's files, downloads them one at a time or all together, and opens a file once it
 * is on disk. The file list and a showDownload flag travel in the arguments and are loaded into
 * CourseDatumAdapter in initView; an empty list shows an empty view next to the list instead. Row
 * taps and download-button taps both go through downloadOrOpenFile. That method checks login, URL
 * and row state, then starts a FileDownloadManager download. The download's callbacks update the
 * row and the loading dialog, and on success post a DownloadNumChange on RxBus. The fragment
 * unregisters from FileDownloadManager in onDestroyViewLazy.
 */
package com.baijiayun.zhx.module_course.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.adapter.CourseDatumAdapter;
import com.baijiayun.zhx.module_course.bean.DatumBean;
import com.baijiayun.zhx.module_course.event.DownloadNumChange;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.fragment.LazyCommonFragment;
import com.nj.baijiayun.module_common.helper.FileDownloadManager;
import com.nj.baijiayun.module_common.helper.UserManager;

import java.util.ArrayList;
import java.util.List;

public class CourseDatumFragment extends LazyCommonFragment {
    private RecyclerView mRecyclerView;
    private CourseDatumAdapter mAdapter;
    /**
     * Whether rows show a download control. It is read from the arguments and can be changed later
     * through setShowDownload.
     */
    private boolean showDownload;
    /**
     * File list from the arguments. A null or empty list makes onViewCreated show the empty view.
     */
    private ArrayList<DatumBean> files;

    /**
     * files is cast to ArrayList, so a List of any other type throws ClassCastException here.
     */
    public static Fragment newInstance(List<DatumBean> files, boolean showDownload) {
        CourseDatumFragment f = new CourseDatumFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("files", (ArrayList<? extends Parcelable>) files);
        bundle.putBoolean("showDownload", showDownload);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initView looks up the list view.
        setContentView(R.layout.course_fragment_course_datum);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mAdapter = new CourseDatumAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        showDownload = getArguments().getBoolean("showDownload");
        mAdapter.setShowDownload(showDownload);
        files = getArguments().getParcelableArrayList("files");
        mAdapter.addAllItems(files);
        mAdapter.setDownloadClickListener(new CourseDatumAdapter.OnDownloadClickListener() {
            @Override
            public void onDownloadListener(int position, CourseDatumAdapter.FileWrapperBean data) {
                downloadOrOpenFile(position, data,false);
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CourseDatumAdapter.FileWrapperBean>() {
            @Override
            public void onItemClick(int position, View view, CourseDatumAdapter.FileWrapperBean data) {
                downloadOrOpenFile(position, data,true);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup parentView = (ViewGroup) mRecyclerView.getParent();
        if (parentView != null) {
            if (files == null || files.size() == 0) {
                if (parentView.getChildCount() == 1) {
                    parentView.addView(View.inflate(mActivity, R.layout.custom_empty_view, null));
                } else {
                    parentView.getChildAt(1).setVisibility(View.VISIBLE);
                }
            } else {
                if (parentView.getChildCount() > 1) {
                    parentView.getChildAt(1).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stores the flag and passes it to the adapter only once the adapter exists.
     */
    public void setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
        if (mAdapter != null) {
            mAdapter.setShowDownload(showDownload);
        }
    }

    /**
     * Starts a download for every row whose file can be downloaded and is not already on disk
     * according to FileDownloadManager. Each call passes clickDatumItem as false, so rows already
     * downloading are skipped inside downloadOrOpenFile.
     */
    public void downloadAll() {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            CourseDatumAdapter.FileWrapperBean data = mAdapter.getItem(i);
            DatumBean f = data.getFileBean();
            if (f.canDownload()){
                if(!FileDownloadManager.getInstance().isFileDownloaded(mActivity, f.getFile_url(), f.getTitle(), f.getGenre())){
                    downloadOrOpenFile(i, data,false);
                }
            }
        }
    }

    /**
     * Counts rows that can be downloaded but are not marked finished in the adapter. onSuccess
     * closes the loading dialog when this count reaches zero.
     */
    public int getAllDownloadableFileCount() {
        int count = 0;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            CourseDatumAdapter.FileWrapperBean data = mAdapter.getItem(i);
            if (data.getFileBean().canDownload() && !data.isDownloadFinish()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The checks run in order. A guest asking for a non-free file goes to login, and an empty URL
     * shows the purchase tip. A row already downloading is ignored, and a finished row opens its
     * saved file. Only then does a new download start.
     */
    private void downloadOrOpenFile(final int position, CourseDatumAdapter.FileWrapperBean data,final boolean clickDatumItem) {
        final DatumBean f = data.getFileBean();
        if (UserManager.getInstance().getCurrentUser() == null && f.getIs_free() == 0) {
            jumpToLogin();
            return;
        }
        if (StringUtils.isEmpty(f.getFile_url())) {
            showToastMsg(R.string.common_buy_tip);
            return;
        }
        if (data.isDownloading()) {
            return;
        }
        if (data.isDownloadFinish()) {
            try {
                // Opening can throw PcLoginException, and its message is shown as a toast.
                FileDownloadManager.openFileWithName(data.getFilePath(), f.getGenre(), mActivity);
            } catch (FileDownloadManager.PcLoginException e) {
                showToastMsg(e.getMessage());
            }
            return;
        }

        // The callback captures position, f and clickDatumItem, so the row it updates is the one
        // that was tapped even though the result arrives later.
        FileDownloadManager.getInstance().downloadFile(f.getFile_url(), f.getTitle(), f.getGenre(), mActivity, new FileDownloadManager.DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                RxBus.getInstanceBus().post(new DownloadNumChange());
                if (getAllDownloadableFileCount() == 0) {
                    closeLoadV();
                }
                // On the download-button path the row is marked finished and the dialog closes
                // after one second. Otherwise the file was requested for viewing, so it is also
                // opened from the returned path.
                if(f.canDownload()&&!clickDatumItem){
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadV();
                        }
                    }, 1000);
                    mAdapter.downloadFinish(position);
                }else{
                    //点击在线浏览某一条讲义
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadV();
                        }
                    }, 1000);
                    mAdapter.downloadFinish(position);
                    try {
                        FileDownloadManager.openFileWithName(filePath, f.getGenre(), mActivity);
                    } catch (FileDownloadManager.PcLoginException e) {
                        showToastMsg(e.getMessage());
                    }
                }
            }
            @Override
            public void onStart() {
                // Only a download-button request for a downloadable file marks the row as
                // downloading. Both paths show the loading dialog.
                if (f.canDownload()&&!clickDatumItem) {
                    mAdapter.beginDownload(position);
                    showLoadV("");
                }else{
                    showLoadV("");
                }

            }

            @Override
            public void onFail(Exception e) {
                // A failed download-button request resets the row through downloadError. Both
                // paths close the dialog.
                if (f.canDownload()&&!clickDatumItem) {
                    mAdapter.downloadError(position);
                    closeLoadV();
                    showToastMsg("");
                } else {
                    closeLoadV();
                    showToastMsg( "");

                }
            }

            @Override
            public void onProgress(int progress) {
                if (f.canDownload()&&!clickDatumItem) {
                } else {
                }
                // Progress is only logged and is not shown in the row.
                AppLogger.log(f.getTitle() + " downloading ,progress is " + progress);
            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Unregisters this fragment from FileDownloadManager when its view goes away.
        FileDownloadManager.unregisterDownloads(this);
    }
}
