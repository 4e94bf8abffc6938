/*
 * Base screen for search pages. Subclasses supply the result adapter and its layout, item clicks
 * and the history preference names, and the SearchPresenter decides what each user action does.
 * The screen opens on the history panel. Typing while the box has focus asks the presenter for
 * related results, and a search from the button, the keyboard action or a history entry goes
 * through doSearch to handleSearchClick. The presenter answers through view methods such as
 * showHistoryLayout, dataSuccess, finishLoadMore and saveSearchString.
 */
package com.nj.baijiayun.module_common.template.search;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search screen: a search box, the recent searches (kept in the preferences named by
 * getSPFileName/getSPName) and the result list with load-more; typing shows related results.
 */
public abstract class SearchActivity<T> extends BjyMvpActivity<SearchContract.SearchPresenter<T>> implements SearchContract.SearchView<T> {
    /**
     * Upper bound on stored recent searches; older entries are dropped from the end.
     */
    private static final int MAX_HISTORY = 10;
    /**
     * History entries are joined with this into one preference string and split on it when read.
     */
    private static final String SEPARATOR = "\n";

    protected EditText mSearchEt;
    protected RecyclerView mRelativeRv;
    protected MultipleStatusView mStatusView;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mResultRv;
    protected CommonRecyclerAdapter<T, ?> mAdapter;
    private View mHistoryLayout;
    private LinearLayout mHistoryList;

    protected abstract void initRecyclerStyle(RecyclerView recyclerView);

    protected abstract CommonRecyclerAdapter getAdapter();

    protected abstract void onListItemClick(int position, T data);

    protected abstract String getSPFileName();

    protected abstract String getSPName();

    public abstract void clearRelative();

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.common_activity_search);
        mSearchEt = getViewById(R.id.et_search);
        mHistoryLayout = getViewById(R.id.ll_history);
        mHistoryList = getViewById(R.id.ll_history_list);
        mRelativeRv = getViewById(R.id.rv_relative);
        mRelativeRv.setLayoutManager(new LinearLayoutManager(this));
        mStatusView = getViewById(R.id.multiplestatusview);
        mRefreshLayout = getViewById(R.id.refreshLayout);
        // Pull-to-refresh is never used. Load-more stays off until the presenter enables it
        // through finishLoadMore or LoadMore.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mResultRv = getViewById(R.id.recyclerView);
        initRecyclerStyle(mResultRv);
        mAdapter = getAdapter();
        mResultRv.setAdapter(mAdapter);
        // Starts with the history visible and the status view hidden; this call also fills the
        // history list.
        showHistoryLayout(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void registerListener() {
        getViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        getViewById(R.id.tv_search).setOnClickListener(v -> doSearch(mSearchEt.getText().toString().trim()));
        getViewById(R.id.tv_clear_history).setOnClickListener(v -> {
            // Removes only this screen's history key from its preference file, then redraws the
            // now empty list.
            getSharedPreferences(getSPFileName(), MODE_PRIVATE).edit().remove(getSPName()).apply();
            showHistory();
        });
        mSearchEt.setOnClickListener(v -> mPresenter.handleSearchEtClick());
        mSearchEt.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch(v.getText().toString().trim());
                return true;
            }
            return false;
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set by code after doSearch has cleared focus is ignored here, so picking a
                // history entry does not start a related lookup.
                if (!mSearchEt.hasFocus()) return;
                if (TextUtils.isEmpty(s.toString().trim())) {
                    showRelativeLayout(false);
                } else {
                    mPresenter.handleRelative(s.toString().trim());
                }
            }
        });
        // false asks the presenter for the next page, which dataSuccess then appends.
        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> mPresenter.getCourseList(false));
        // The adapter from getAdapter is raw, so the item is cast to T unchecked.
        mAdapter.setOnItemClickListener((position, view, item) -> onListItemClick(position, (T) item));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        showHistory();
    }

    /**
     * Searches for the text (nothing happens for an empty one).
     */
    protected void doSearch(String search) {
        if (TextUtils.isEmpty(search)) return;
        // The box is rewritten only when its text differs, as it does for a history entry. Focus
        // is cleared first so the text watcher skips this change.
        if (!search.equals(mSearchEt.getText().toString())) {
            mSearchEt.clearFocus();
            mSearchEt.setText(search);
        }
        showRelativeLayout(false);
        mPresenter.handleSearchClick(search);
    }

    @Override
    public void onBackPressed() {
        // The presenter decides whether back leaves the screen, and calls superBackPressed when it
        // should.
        mPresenter.handleBackPressed();
    }

    @Override
    public void superBackPressed() {
        super.onBackPressed();
    }

    /**
     * A new search (true) replaces the list, a next page (false) is appended.
     */
    @Override
    public void dataSuccess(List<T> list, boolean isRefresh) {
        mStatusView.showContent();
        mAdapter.addAll(list, isRefresh);
    }

    @Override
    public void finishLoadMore(boolean hasMore) {
        mRefreshLayout.finishLoadMore();
        // Load-more stays enabled only while the presenter reports more pages.
        mRefreshLayout.setEnableLoadMore(hasMore);
    }

    @Override
    public void LoadMore(boolean isLoadMore) {
        mRefreshLayout.setEnableLoadMore(isLoadMore);
    }

    @Override
    public void searchFinish() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showHistoryLayout(boolean show) {
        mHistoryLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // The history panel and the status view are never shown together.
        mStatusView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) showHistory();
    }

    private List<String> loadHistory() {
        String saved = getSharedPreferences(getSPFileName(), MODE_PRIVATE).getString(getSPName(), "");
        List<String> history = new ArrayList<>();
        // When nothing is stored, the list is empty rather than holding one blank entry.
        if (!TextUtils.isEmpty(saved)) history.addAll(Arrays.asList(saved.split(SEPARATOR)));
        return history;
    }

    /**
     * Puts the search first in the recent searches, keeping the last ten.
     */
    @Override
    public void saveSearchString(String search) {
        if (TextUtils.isEmpty(search)) return;
        List<String> history = loadHistory();
        // Example with history [a, b, c] and search b: removing b gives [a, c], and inserting at 0
        // gives [b, a, c]. With eleven entries, the last is dropped so ten remain.
        history.remove(search);
        history.add(0, search);
        while (history.size() > MAX_HISTORY) history.remove(history.size() - 1);
        SharedPreferences.Editor editor = getSharedPreferences(getSPFileName(), MODE_PRIVATE).edit();
        editor.putString(getSPName(), TextUtils.join(SEPARATOR, history)).apply();
    }

    private void showHistory() {
        mHistoryList.removeAllViews();
        for (final String item : loadHistory()) {
            // Inflated with its parent but not attached, so the parent's layout params apply
            // before addView.
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.common_item_bottom_dialog, mHistoryList, false);
            textView.setText(item);
            // Tapping an entry searches it again, which also puts its text in the box.
            textView.setOnClickListener(v -> doSearch(item));
            mHistoryList.addView(textView);
        }
    }

    @Override
    public void showSearchTxt() {
        mSearchEt.requestFocus();
        // With focus and all text selected, the next typed character replaces the previous search.
        mSearchEt.selectAll();
    }

    @Override
    public void showRelativeLayout(boolean show) {
        mRelativeRv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadView() {
        mStatusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        mStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        mStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        mStatusView.showError();
    }
}
