package com.baijiayun.basic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.baijiayun.basic.R;

/**
 * Centred dialog showing a given view, with its width and highest height as parts of the screen.
 */
public class CommonDialog extends Dialog {
    private View mCustomView;
    private float mMaxHeightScale;

    public CommonDialog(Context context) {
        super(context, R.style.BasicDialog);
    }

    public CommonDialog setCustomView(View view) {
        mCustomView = view;
        setContentView(view);
        return this;
    }

    /** Width as a part of the screen width, e.g. 0.85f. */
    public CommonDialog setWidthScale(float scale) {
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            window.setLayout((int) (dm.widthPixels * scale), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /** Highest height as a part of the screen height, e.g. 0.8f. */
    public CommonDialog setMaxHeightScale(float scale) {
        mMaxHeightScale = scale;
        if (mCustomView != null) {
            mCustomView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    int max = (int) (getContext().getResources().getDisplayMetrics().heightPixels * mMaxHeightScale);
                    Window window = getWindow();
                    if (b - t > max && window != null) {
                        window.setLayout(window.getAttributes().width, max);
                    }
                }
            });
        }
        return this;
    }
}
