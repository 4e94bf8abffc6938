/*
 * Lists the files of one library item and opens or downloads each on tap. newInstance stores the
 * file list and a purchase flag in the arguments. initView, run from onCreateViewLazy, fills the
 * adapter from those arguments and sends both the download button and row clicks to
 * downloadOrOpen. downloadOrOpen checks login, then purchase, then whether the file is already on
 * disk. It opens a local copy at once and otherwise downloads, opening afterwards only for row
 * clicks.
 */
package com.baijiayun.zhx.module_library.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.zhx.module_library.R;
import com.baijiayun.zhx.module_library.activity.LibraryDetailActivity;
import com.baijiayun.zhx.module_library.adapter.LibraryInfoAdapter;
import com.baijiayun.zhx.module_library.bean.LibraryFileBean;
import com.baijiayun.zhx.module_library.manager.LibraryManager;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.fragment.LazyCommonFragment;
import com.nj.baijiayun.module_common.helper.FileDownloadManager;
import com.nj.baijiayun.module_common.helper.UserManager;

import java.util.ArrayList;
import java.util.List;

public class LibraryInfoFragment extends LazyCommonFragment {


    private RecyclerView mRecyclerView;
    private LibraryInfoAdapter mAdapter;

    /**
     * The cast means the caller must pass an ArrayList; another List type throws
     * ClassCastException here. isBuy is read back later in downloadOrOpen.
     */
    public static Fragment newInstance(List<LibraryFileBean> fileList, boolean isBuy) {
        LibraryInfoFragment fragment = new LibraryInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("files", (ArrayList<LibraryFileBean>) fileList);
        bundle.putBoolean("isBuy", isBuy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.basic_recycler_layout);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        mRecyclerView = getViewById(R.id.recyclerView);
        mAdapter = new LibraryInfoAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Needs the arguments set by newInstance: the list stored under "files" becomes the
        // adapter rows.
        mAdapter.addAllItems(getArguments().getParcelableArrayList("files"));
        mAdapter.setDownloadClickListener(new LibraryInfoAdapter.OnDownloadClickListener() {
            @Override
            public void onDownloadListener(int position, LibraryFileBean fileBean) {

                // isClick false: a file already on disk still opens, but a missing one is only
                // downloaded and not opened after it arrives.
                downloadOrOpen(position, fileBean, false);
            }
        });

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<LibraryInfoAdapter.LibraryWrapperBean>() {
            @Override
            public void onItemClick(int i, View view, LibraryInfoAdapter.LibraryWrapperBean libraryWrapperBean) {
                downloadWrapperBean(i, view,libraryWrapperBean);
            }

            public void downloadWrapperBean(int position, View view, LibraryInfoAdapter.LibraryWrapperBean wrapperBean) {
                // Unwraps the adapter's wrapper to its file and passes isClick true, so the file
                // opens once its download finishes.
                downloadOrOpen(position, wrapperBean.getFileBean(), true);
            }
        });

    }

    private void downloadOrOpen(int position, LibraryFileBean fileBean, boolean isClick) {

        // With no logged-in user it goes to login and returns before any disk or network work.
        if (UserManager.getInstance().getCurrentUser() == null) {
            jumpToLogin();
            return;
        } else if (!getArguments().getBoolean("isBuy", false)
                && !((LibraryDetailActivity) mActivity).checkBuy()) {
            showToastMsg(R.string.common_buy_tip);
            return;
        } else {
            // Path, name and type together locate the local copy; if it exists it is opened
            // directly with no network request.
            if (FileDownloadManager.getInstance().isFileDownloaded(mActivity, fileBean.getFile_path(), fileBean.getFile_name(), fileBean.getFile_type())) {
                try {
                    FileDownloadManager.openFileWithName(FileDownloadManager.getInstance().getFilePath(mActivity, fileBean.getFile_path(), fileBean.getFile_name(), fileBean.getFile_type()), fileBean.getFile_type(), mActivity);
                } catch (FileDownloadManager.PcLoginException e) {
                    // If the file cannot be opened, the exception's message is shown to the user
                    // as a toast.
                    showToastMsg(e.getMessage());
                }
            } else {
                // The callbacks drive the loading dialog: onStart shows it, and both success and
                // failure close it.
                FileDownloadManager.getInstance().downloadFile(
                        fileBean.getFile_path()
                        , fileBean.getFile_name()
                        , fileBean.getFile_type()
                        , mActivity, new FileDownloadManager.DownloadCallback() {
                            @Override
                            public void onSuccess(String filePath) {
                                closeLoadV();
                                showToastMsg("下载完成");
                                // Tells the adapter which row finished so that row can show the
                                // new state.
                                mAdapter.downloadFinish(position);
                                // Only row clicks open the file after download; if that open
                                // fails, the error is logged and no toast is shown.
                                if (isClick) {
                                    try {
                                        FileDownloadManager.openFileByPath(filePath, mActivity);
                                    } catch (FileDownloadManager.PcLoginException e) {
                                        AppLogger.logException(e);
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                closeLoadV();
                                showToastMsg("下载失败");
                            }

                            @Override
                            public void onStart() {
                                showLoadV("正在下载...");
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Detaches the shared LibraryManager from Aria download events when this view is
        // destroyed.
        LibraryManager.unregisterCallback(this);
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }
}
