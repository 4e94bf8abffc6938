/*
 * Shows a centred dialog with a title, a close icon and a vertical RecyclerView whose adapter the
 * caller supplies through getRecyclerView(). show() sets the width to 80% of the display width. It
 * caps the height at half the display height unless the measured screen height is already smaller
 * than that half.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_common.R;

public class ListDialog extends Dialog {
    private TextView titleView;
    private ImageView closeView;
    private RecyclerView recyclerView;

    public ListDialog(@NonNull Context context) {
        this(context, R.style.BasicDialog);
    }

    public ListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.common_list_dialog);
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recyclerView);
        // Only the layout manager is set here. The caller must attach an adapter, or the list
        // stays empty.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ListDialog setTitleRes(@StringRes int resId) {
        // Sets both the window title and the visible title view from the same string resource.
        setTitle(getContext().getString(resId));
        titleView.setText(resId);
        return this;
    }

    @Override
    public void show() {
        // The size is applied after super.show(), so the window already exists when its attributes
        // are changed.
        super.show();
        Window dialogWindow = getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = d.getHeight();
        // For example, a display height of 1920 gives a half height of 960. If heightPixels is
        // 1920, it is not below 960, so the height is fixed at 960. If heightPixels were 900, the
        // window would wrap its content instead.
        if (displayMetrics.heightPixels < toHalfHeight(height)) {
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            p.height = toHalfHeight(height);
        }
        dialogWindow.setAttributes(p);
    }

    private int toHalfHeight(int height) {
        // Truncates toward zero, so an odd height such as 1921 gives 960.
        return (int) (height * 0.5f);
    }
}
