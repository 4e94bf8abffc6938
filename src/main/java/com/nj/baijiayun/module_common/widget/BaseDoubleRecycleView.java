package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recycleview2.BaseMultTypeRvAdapter;
import com.baijiayun.basic.adapter.recycleview2.BaseRecyclerAdapter;
import com.baijiayun.basic.adapter.recycleview2.BaseViewHolder;
import com.nj.baijiayun.module_common.R;

import java.util.List;

/**
 * 包含两个RecycleView的自定义控件
 */
public abstract class BaseDoubleRecycleView extends LinearLayout {

    /**
     * leftAdapter and rightAdapter are both created by the subclass's createAdapter() while this
     * constructor runs, before any subclass field initializers have run. createAdapter() must
     * therefore not rely on subclass fields.
     */
    BaseMultTypeRvAdapter leftAdapter;
    private RecyclerView leftRv;
    private RecyclerView rightRv;
    BaseMultTypeRvAdapter rightAdapter;
    private List<Object> data;

    public BaseDoubleRecycleView(Context context) {
        this(context, null);
    }

    public BaseDoubleRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseDoubleRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private SparseArray<ScrollState> scrollStates = new SparseArray<>();//按左侧条目序号记录右侧列表的滚动位置，切换左侧条目时保持右侧滚动位置

    public BaseMultTypeRvAdapter getAdapterLeft() {
        return leftAdapter;
    }

    public BaseMultTypeRvAdapter getAdapterRight() {
        return rightAdapter;
    }

    public RecyclerView getRightRv() {
        return rightRv;
    }

    public RecyclerView getLeftRv() {
        return leftRv;
    }

    /**
     * Index of the left item whose entries are shown on the right. It is the key for scrollStates
     * and is passed to onRightItemClick as leftIndex.
     */
    private int currentPosition = 0;

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        inflate(context, R.layout.common_layout_double_recycle, this);
        leftRv = findViewById(R.id.rv_left);
        rightRv = findViewById(R.id.rv_right);
        leftRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        leftAdapter = createAdapter();
        rightAdapter = createAdapter();
        leftRv.setAdapter(leftAdapter);
        rightRv.setAdapter(rightAdapter);
        // The right list starts as a 3-column grid. GridLayoutManager extends LinearLayoutManager,
        // so the casts in captureScroll and restoreScroll still hold.
        rightRv.setLayoutManager(new GridLayoutManager(context, 3));
        leftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, View view, Object item) {
                // Tapping the item already shown does nothing: no callback, no reload, and the
                // right scroll position stays.
                if (position == currentPosition) return;
                // currentPosition has not changed yet, so it reaches the callback as lastPosition.
                onLeftItemClick(holder, currentPosition, position, view, item);
                // This has to run before currentPosition changes. The state is stored under
                // currentPosition and read from the right list, which still shows the old item's
                // entries.
                saveScrollState();
                currentPosition = position;
                loadRightList(position, data);
            }
        });
        rightAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, View view, Object item) {
                onRightItemClick(holder, position, view, item, currentPosition);
            }
        });
    }

    /**
     * Stores the right list's scroll position under currentPosition. The first time an index is
     * seen a new state starting at position 0, offset 0 is created. Every call captures the
     * first visible row.
     */
    private void saveScrollState() {
        ScrollState scrollState = scrollStates.get(currentPosition);
        if (scrollState == null) {
            scrollState = new ScrollState();
            scrollState.offset = 0;
            scrollState.position = 0;
            scrollStates.put(currentPosition, scrollState);
        }
        captureScroll(rightRv, scrollState);
        scrollStates.put(currentPosition, scrollState);
    }

    /**
     * Order matters. The right list is loaded before currentPosition is set. saveScrollState then
     * records a state for index, creating one if none exists. With no saved state for index,
     * restoreScroll scrolls to the top.
     */
    public void setData(List<Object> data, int index) {
        this.data = data;
        leftAdapter.addAll(this.data);
        loadRightList(index, data);
        this.currentPosition = index;
        saveScrollState();
    }

    /**
     * 加载左侧条目对应的右侧数据，并恢复右侧滚动位置
     *
     * @param index 左侧条目位置
     * @param data  总集
     */
    private void loadRightList(int index, List<Object> data) {
        if (rightAdapter != null) {
            rightAdapter.clear();
            rightAdapter.addAll(loadRightData(index, data));
            // Restores the position saved for this left index. If nothing was saved for it, the
            // list goes back to item 0.
            restoreScroll(rightRv, scrollStates.get(index));
        }
    }

    /**
     * This replaces the layout manager, so the current scroll is lost. Saved states still apply,
     * because they hold adapter positions rather than grid rows.
     */
    public void setRightSpanCount(int count) {
        rightRv.setLayoutManager(new GridLayoutManager(getContext(), count));
    }

    public abstract BaseMultTypeRvAdapter createAdapter();

    /**
     * 加载右侧数据
     *
     * @param index 左侧条目位置
     * @param data  总集
     * @return 右侧数据源
     */
    public abstract List<Object> loadRightData(int index, List<Object> data);

    /**
     * 左侧条目点击事件，只有点击到不同的条目时才会触发
     *
     * @param holder        view holder
     * @param lastPosition  上次点击的条目
     * @param position      本次点击的条目
     * @param view          view
     * @param clickItemData 被点击的数据实体
     */
    public abstract void onLeftItemClick(BaseViewHolder holder, int lastPosition, int position, View view, Object clickItemData);

    /**
     * 右侧条目点击事件
     *
     * @param holder        view holder
     * @param position      被点击条目序号
     * @param view          view
     * @param clickItemData 被点击数据
     * @param leftIndex     当前左侧条目序号
     */
    public abstract void onRightItemClick(BaseViewHolder holder, int position, View view, Object clickItemData, int leftIndex);

    /**
     * 捕获滚动位置
     *
     * @param list  需要捕获的rv
     * @param state 保存位置
     */
    private void captureScroll(RecyclerView list, ScrollState state) {
        // Only works with LinearLayoutManager or one of its subclasses. Any other layout manager
        // throws ClassCastException here.
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // Child 0 is the topmost attached row. Its top is negative when it is partly scrolled off.
        // For example, -40 means 40px are hidden, and passing -40 back as the offset reproduces
        // that view.
        View v = lm.getChildAt(0);
        // An empty list has no child, so the state keeps the values it had before.
        if (v != null) {
            state.offset = v.getTop();
            state.position = lm.getPosition(v);
        }
    }

    /**
     * 恢复滚动位置
     *
     * @param list  需要恢复位置的rv
     * @param state 保存位置
     */
    private void restoreScroll(RecyclerView list, ScrollState state) {
        // Without a layout manager nothing is restored.
        if (list.getLayoutManager() != null) {
            if (state == null) {
                list.getLayoutManager().scrollToPosition(0);
            } else {
                LinearLayoutManager lr = (LinearLayoutManager) list.getLayoutManager();
                lr.scrollToPositionWithOffset(state.position, state.offset);
            }
        }
    }

    /**
     * Adapter position of the first visible right-hand item, and that item's top edge in pixels
     * relative to the list.
     */
    private static class ScrollState {
        private int offset;
        private int position;
    }
}
