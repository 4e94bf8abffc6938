/*
 * Hosts a RecyclerView inside the refresh layout that RefreshLayoutHolder creates, and forwards
 * each RefreshController call to that holder. Construction builds the holder, adds its layout
 * here, puts a vertical RecyclerView inside it and then applies the global or default ExtraConfig,
 * which may inflate a hidden no-more view. setAdapter wraps the list adapter in a HeadFootAdapter
 * only when that view exists, so the extra config must come before the adapter. setNoMore then
 * attaches the view as footer and shows it, and a layout-change listener stretches it to fill the
 * empty space below the last item.
 */
package com.nj.baijiayun.refresh.smartrv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.refresh.recyclerview.adapter.HeadFootAdapter;
import com.nj.baijiayun.refresh.smartrv.defaults.DefaultExtraConfig;

/**
 * <p>
 * 实现自定义的刷新框架
 */
public class NxRefreshView extends FrameLayout implements RefreshController {

    /**
     * Assigned only in initView, before applyDefaults runs, so setExtra can already use it as the
     * inflation parent.
     */
    private RecyclerView recyclerView;
    private RefreshLayoutHolder layoutHolder;
    /**
     * Footer shown when no more pages exist; null unless an ExtraConfig gives a nonzero layout id
     * or setNoMoreView supplies one.
     */
    private View noMoreView;
    /**
     * Wrapper actually set on the list when a no-more view exists; null means the plain adapter is
     * set directly.
     */
    private HeadFootAdapter headFootAdapter;
    /**
     * The caller's own adapter, unwrapped from any HeadFootAdapter passed in.
     */
    private RecyclerView.Adapter adapter;
    /**
     * When true, onLayoutChanged stops resizing the no-more view.
     */
    private boolean noNeedMoreView = false;

    public NxRefreshView(Context context) throws Exception {
        super(context);
        initView();
    }

    public NxRefreshView(Context context, AttributeSet attrs) throws Exception {
        super(context, attrs);
        initView();
    }

    public NxRefreshView(Context context, AttributeSet attrs, int defStyleAttr) throws Exception {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Order matters: the holder's layout must exist before the list is added to it, and
     * applyDefaults runs last because setExtra inflates the no-more view against the finished
     * RecyclerView.
     */
    private void initView() throws Exception {
        layoutHolder = new RefreshLayoutHolder(getContext(), this);
        ViewGroup layout = (ViewGroup) layoutHolder.getLayout();
        // One MATCH_PARENT params object is shared by the refresh layout and the list so both fill
        // this view.
        ViewGroup.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);

        //创建recyclerView
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        addView(layout);
        layout.addView(recyclerView);
        applyDefaults();
    }

    @Override
    public RefreshController enableRefresh(boolean enable) {
        // Returns the holder rather than this view, as do the other forwarding methods below, so
        // chained calls continue on the holder.
        return layoutHolder.enableRefresh(enable);
    }

    @Override
    public RefreshController enableLoadMore(boolean enable) {
        return layoutHolder.enableLoadMore(enable);
    }

    @Override
    public RefreshController setRefreshListener(RefreshListener listener) {
        return layoutHolder.setRefreshListener(listener);
    }

    @Override
    public RefreshController finishRefresh() {
        return layoutHolder.finishRefresh();
    }

    @Override
    public RefreshController finishLoadMore() {
        return layoutHolder.finishLoadMore();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public RecyclerView.Adapter getHeadFootAdapter() {
        return headFootAdapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Applied to the refresh layout first; a layout id of 0 means no no-more view, and in that
     * case any view set earlier is kept.
     */
    public void setExtra(ExtraConfig extraConfig) {
        extraConfig.applyTo(layoutHolder.getLayout());
        int layoutId = extraConfig.getLayoutResId();
        if (layoutId != 0) {
            // Inflated with the list as parent only for its layout params, not attached, and
            // hidden until setNoMore(false).
            noMoreView = LayoutInflater.from(getContext()).inflate(layoutId, recyclerView, false);
            noMoreView.setVisibility(GONE);
        }
    }

    /**
     * 设置列表适配器
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A ready HeadFootAdapter is used as is and its inner adapter is stored as the plain one;
        // otherwise a wrapper is built only when a no-more view exists, so call setExtra or
        // setNoMoreView first.
        if (adapter instanceof HeadFootAdapter) {
            this.headFootAdapter = (HeadFootAdapter) adapter;
            this.adapter = ((HeadFootAdapter) adapter).getAdapter();
        } else {
            if (noMoreView != null)
                headFootAdapter = new HeadFootAdapter(adapter);
            else
                headFootAdapter = null;
            this.adapter = adapter;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headFootAdapter == null ? this.adapter : headFootAdapter);
        }
        if (recyclerView != null) {
            // The listener resizes the no-more view whenever the list's bounds change.
            recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            });
        }
    }

    /**
     * 列表View发生变化
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom,
                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (noNeedMoreView) return;
        // Only a visible no-more footer inside a wrapper is resized, so hidden or unwrapped lists
        // do no work here.
        if (headFootAdapter != null
                && noMoreView != null && noMoreView.getVisibility() == View.VISIBLE) {
            updateNoMoreHeight();
        }
    }

    /**
     * 设置列表样式管理
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (recyclerView != null) recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 设置列表动画
     */
    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        if (recyclerView != null) recyclerView.setItemAnimator(animator);
    }

    /**
     * 设置不需要加载更多视图的适配器
     */
    public void setNoNeedHeadFootAdapter(RecyclerView.Adapter adapter) {
        // Skips the footer wrapper and sets the adapter directly on the list.
        this.adapter = adapter;
        if (recyclerView != null) recyclerView.setAdapter(adapter);
    }

    /**
     * 设置网格布局每一项所占的跨度
     */
    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // Has effect only when a GridLayoutManager is already set; the constructor installs a
        // LinearLayoutManager, so call setLayoutManager first.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(spanSizeLookup);
        }
    }

    public void applyDefaults() {
        // Load-more starts enabled; the ExtraConfig registered in SmartRvConfig wins over a fresh
        // DefaultExtraConfig when one exists.
        enableLoadMore(true);
        SmartRvConfig smartRvConfig = SmartRvConfig.getInstance();
        if (smartRvConfig != null && smartRvConfig.getConfig() != null) {
            setExtra(smartRvConfig.getConfig());
        } else {
            setExtra(new DefaultExtraConfig());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends any running refresh or load-more state when the view leaves the window.
        if (layoutHolder != null) {
            finishLoadMore();
            finishRefresh();
        }
    }

    /**
     * 让no more 显示在底部
     */
    private void updateNoMoreHeight() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        View lastVisibleChild = null;
        // Stays 0 for layout managers that are not a LinearLayoutManager (GridLayoutManager is
        // one), so then only position 0 is examined.
        int lastVisiblePosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // Walks back from the last visible position to the first view that is not the no-more
        // footer; an empty list gives -1 and skips the loop, and an unlaid position gives null,
        // both ending at the return below.
        for (int j = lastVisiblePosition; j >= 0; j--) {
            lastVisibleChild = layoutManager.findViewByPosition(j);
            if (lastVisibleChild != noMoreView) {
                break;
            }
        }
        if (lastVisibleChild == null) return;
        int lastItemBottom = lastVisibleChild.getBottom();
        // Example: list height 1000 and last item bottom 700 give 300, so the footer fills the 300
        // px gap; a full list gives a negative value and the footer falls back to its minimum
        // height.
        int h = recyclerView.getHeight() - lastItemBottom;//列表底部的空白高度
        noMoreView.getLayoutParams().height = Math.max(h, noMoreView.getMinimumHeight());
        Log.d("onLayoutChange", noMoreView.getHeight() + "," + noMoreView.getLayoutParams().height);
        Log.d("onLayoutChange", (noMoreView.getHeight() == noMoreView.getLayoutParams().height) + "  ");
        // Re-applying params requests another layout, which fires the listener again, so it is
        // skipped once the measured height already matches.
        if (noMoreView.getHeight() == noMoreView.getLayoutParams().height) return;
        noMoreView.setLayoutParams(noMoreView.getLayoutParams());
    }

    public View getNoMoreView() {
        return noMoreView;
    }

    /**
     * Replaces the footer without touching the adapter; setAdapter must follow for a wrapper to be
     * created when none existed.
     */
    public void setNoMoreView(View noMoreView) {
        this.noMoreView = noMoreView;
    }

    /**
     * Called with the "more pages may follow" flag after each page: true keeps load-more on and
     * hides the no-more view, false turns load-more off and shows the no-more view below the list.
     */
    public void setNoMore(boolean hasMore) {
        enableLoadMore(hasMore);
        // Without both a no-more view and a wrapper, only the load-more switch changes.
        if (noMoreView != null && headFootAdapter != null) {
            // The footer is handed to the wrapper on every call, before its visibility is set.
            headFootAdapter.setFooterView(noMoreView);
            noMoreView.setVisibility(hasMore ? GONE : VISIBLE);
        }
    }

    /**
     * Only stops later height updates; a footer already shown stays visible.
     */
    public void setNoNeedMoreView(boolean noNeedMoreView) {
        this.noNeedMoreView = noNeedMoreView;
    }
}
