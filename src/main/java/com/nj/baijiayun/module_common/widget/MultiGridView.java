/*
 * Vertical LinearLayout that inflates a filter grid layout into itself and wires its reset and
 * confirm labels to an internal FilterGroup. Reset clears every filter's choice to id 0. Confirm
 * passes the selected ids, one per filter in order, to the OnConfirmListener if one is set.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.R;

import java.util.List;

public class MultiGridView extends LinearLayout {

    private FilterGroup filterGroup = new FilterGroup();
    private TextView resetButton;
    private TextView confirmButton;
    private OnConfirmListener confirmListener;
    private LinearLayout filterLayout;

    public interface OnConfirmListener {
        void onConfirm(List<Integer> ids);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public MultiGridView(Context context) {
        // Delegates to the two-argument constructor, so every constructor reaches initView exactly
        // once.
        this(context, null);
    }

    public MultiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiGridView(Context context, AttributeSet attrs, int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // The inflated children are attached straight to this view, which is why the lookups below
        // search this view itself.
        inflate(context, R.layout.basic_merge_filter_grid, this);
        filterLayout = findViewById(R.id.filter_linearlayout);
        resetButton = findViewById(R.id.reset_txt);
        confirmButton = findViewById(R.id.confirm_txt);
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selections are reset and no listener is notified, so the owner learns
                // the new state at the next confirm.
                filterGroup.resetAll();
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(filterGroup.getSelectedIds());
                }
            }
        });
    }
}
