/*
 * Builds the dialog from a fixed layout, finds its list and two buttons once and hands them out
 * through getters. The window sits against the end edge at full height.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_common.R;

/**
 * A filter panel on the right of the screen: the caller fills its list and handles its reset and
 * confirm buttons.
 */
public class FilterDialog extends Dialog {
    private final RecyclerView recyclerView;
    private final TextView resetView;
    private final TextView confirmView;

    public FilterDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.common_dialog_filter);
        recyclerView = findViewById(R.id.recyclerView);
        resetView = findViewById(R.id.reset_txt);
        confirmView = findViewById(R.id.confirm_txt);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.END);
            // The width is four fifths of the screen width in pixels, so a 1080-pixel screen gives
            // 864.
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Touching the dimmed area outside the panel closes it.
        setCanceledOnTouchOutside(true);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TextView getResetView() {
        return resetView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }
}
