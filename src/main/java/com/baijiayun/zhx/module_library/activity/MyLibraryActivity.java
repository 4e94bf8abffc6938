/*
 * Loads the list through the presenter, which reports back through the view methods. Those methods
 * switch the status view between loading, content, empty, no-network and error, and retry repeats
 * the same request. A file tap finds the bought item that owns the file, then passes the path,
 * name and item id to LibraryManager. The manager's callback drives the loading dialog and opens
 * the file once the download ends. onDestroy calls the manager's unregisterCallback.
 */
package com.baijiayun.zhx.module_library.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_library.R;
import com.baijiayun.zhx.module_library.adapter.MyLibraryAdapter;
import com.baijiayun.zhx.module_library.bean.LibraryFileBean;
import com.baijiayun.zhx.module_library.bean.MyLibraryBean;
import com.baijiayun.zhx.module_library.contact.MyLibraryContact;
import com.baijiayun.zhx.module_library.manager.LibraryManager;
import com.baijiayun.zhx.module_library.manager.LibraryOpenCallBack;
import com.baijiayun.zhx.module_library.presenter.MyLibraryPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;

import java.util.List;

/**
 * The user's bought library items with their files. Tapping a file opens it, downloading it first
 * when it is not on the device yet.
 */
@Route(path = "/library/mylibrary")
public class MyLibraryActivity extends BjyMvpActivity<MyLibraryContact.IMyLibraryPresenter> implements MyLibraryContact.IMyLibraryView {
    private MultipleStatusView mMultipleStatusView;
    private TopBarView mTopBarView;
    private MyLibraryAdapter mAdapter;

    @Override
    protected MyLibraryContact.IMyLibraryPresenter onCreatePresenter() {
        return new MyLibraryPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.library_activity_my_library);
        mTopBarView = getViewById(R.id.top_bar_view);
        mMultipleStatusView = getViewById(R.id.multiplestatusview);
        mMultipleStatusView.setContentViewResId(R.layout.basic_recycler_layout);
        RecyclerView recyclerView = getViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new MyLibraryAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((v, action, extra) -> onBackPressed());
        mMultipleStatusView.setOnRetryClickListener(v -> mPresenter.getMyLibrary());
        // Child rows report only the file, so openFile looks up the item that owns it.
        mAdapter.setOnChildClickListener((position, file) -> openFile(file));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getMyLibrary();
    }

    private void openFile(LibraryFileBean file) {
        MyLibraryBean library = null;
        // Stops at the first match, because the loop condition also checks library == null.
        for (int i = 0; i < mAdapter.getItemCount() && library == null; i++) {
            Object item = mAdapter.getListItem(i);
            // Only item rows are tested, and contains relies on the file bean's equals.
            if (item instanceof MyLibraryBean && ((MyLibraryBean) item).getChildList().contains(file)) {
                library = (MyLibraryBean) item;
            }
        }
        if (library == null) {
            // A file that belongs to no shown item is ignored without any message.
            return;
        }
        LibraryManager.getInstance().openLibrary(file.getFile_path(), file.getFile_name(), library.getId(), this, new LibraryOpenCallBack() {
            // Left empty; this page acts only on the download callbacks below.
            @Override
            public void onLibraryReady(String filePath) {
            }

            @Override
            public void onDownloadComplete(String filePath) {
                // Closes the dialog opened in onLibraryDownloadBegin before trying to open the
                // file.
                closeLoadV();
                try {
                    LibraryManager.getInstance().open(filePath, file.getFile_name(), MyLibraryActivity.this);
                } catch (LibraryManager.FileOpenException e) {
                    // A file that cannot be opened shows the exception's message.
                    showToastMsg(e.getMessage());
                }
            }

            @Override
            public void onLibraryDownloadBegin() {
                showLoadV(getString(R.string.library_downloading));
            }

            @Override
            public void onLibraryDownLoadError(Exception e) {
                closeLoadV();
                // The exception is not shown; the user sees a fixed failure text.
                showToastMsg(getString(R.string.library_download_fail));
            }

            @Override
            public void onLibraryDownloadUpdate(int progress) {
            }
        });
    }

    @Override
    public void dataSuccess(List<MyLibraryBean> data) {
        mMultipleStatusView.showContent();
        mAdapter.addItems(data);
        // Every item is expanded so all its files show without a tap.
        mAdapter.expandAll();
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
    protected void onDestroy() {
        super.onDestroy();
        LibraryManager.unregisterCallback(null);
    }
}
