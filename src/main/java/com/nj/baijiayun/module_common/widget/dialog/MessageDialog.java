/*
 * Builds a centred two-button message dialog through chained setters for the title, text, extra
 * content views and button labels. Each button click goes to its listener, or closes the dialog
 * when no listener is set. setButtonListener can set both listeners at once, while
 * setPositiveListener sets only the positive one. The divider between the buttons appears once
 * both button texts are non-empty, whichever setter runs last.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.baijiayun.basic.utils.StringUtils;
import com.nj.baijiayun.module_common.R;

public class MessageDialog extends Dialog {
    private TextView negativeView;
    private TextView positiveView;
    private TextView titleView;
    private View divider;
    private TextView contentView;
    private String positiveText;
    private String negativeText;
    private String content;
    private String title;
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;
    private LinearLayout container;

    public interface PositiveListener {
        void onPositive();
    }

    public interface NegativeListener {
        void onNegative();
    }

    /**
     * Lets one object handle both buttons. setButtonListener stores it in both listener fields.
     */
    public interface DialogButtonListener extends NegativeListener, PositiveListener {

    }

    /**
     * When a positive listener is set, the dialog stays open and the listener must dismiss it.
     * Without one, the click just closes the dialog.
     */
    private View.OnClickListener positiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != positiveListener)
                positiveListener.onPositive();
            else
                dismiss();
        }
    };

    /**
     * The negative listener can only be set through setButtonListener. Until then the negative
     * button simply dismisses the dialog.
     */
    private View.OnClickListener negativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != negativeListener)
                negativeListener.onNegative();
            else
                dismiss();
        }
    };

    public MessageDialog(@NonNull Context context) {
        this(context, R.style.BasicDialog);
    }

    /**
     * Click handlers are attached once here. They read the listener fields at click time, so
     * listeners set later still take effect.
     */
    public MessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.common_dialog);
        negativeView = findViewById(R.id.negative_txt);
        positiveView = findViewById(R.id.positive_txt);
        titleView = findViewById(R.id.tv_title);
        divider = findViewById(R.id.divider_view);
        contentView = findViewById(R.id.content_txt);
        container = findViewById(R.id.container_layout);
        positiveView.setOnClickListener(positiveClickListener);
        negativeView.setOnClickListener(negativeClickListener);
    }

    /**
     * 设置正文自定义布局
     */
    public MessageDialog setContentLayout(@LayoutRes int contentLayoutRes) {
        // Inflates with a null parent, then adds the view through addContentView with a full-width
        // layout.
        return addContentView(View.inflate(getContext(), contentLayoutRes, null));
    }

    public MessageDialog addContentView(View contentView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is always inserted at index 1, so container needs at least one child already.
        // Each later call puts its view above the ones added before it. For example, adding A and
        // then B leaves the order [first child, B, A, ...].
        container.addView(contentView, 1, params);
        return this;
    }

    public MessageDialog setContentRes(@StringRes int contentRes) {
        return setContentText(getContext().getString(contentRes));
    }

    public MessageDialog setContentText(String content) {
        this.content = content;
        // The content view is made visible here. A dialog that only uses custom content views
        // never shows it.
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(this.content);
        return this;
    }

    public MessageDialog setTitleRes(@StringRes int titleRes) {
        return setTitleText(getContext().getString(titleRes));
    }

    public MessageDialog setTitleText(String title) {
        this.title = title;
        titleView.setText(this.title);
        return this;
    }

    public MessageDialog setPositiveRes(@StringRes int positiveRes) {
        return setPositiveText(getContext().getString(positiveRes));
    }

    public MessageDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        positiveView.setVisibility(View.VISIBLE);
        positiveView.setText(this.positiveText);
        // The divider appears only when both texts are set, and the other setter makes the same
        // check, so call order does not matter. For example, setNegativeText("Cancel") followed by
        // setPositiveText("OK") turns it on during the second call. Nothing here hides it again.
        if (!StringUtils.isEmpty(negativeText)) {
            divider.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MessageDialog setNegativeRes(@StringRes int negativeRes) {
        return setNegativeText(getContext().getString(negativeRes));
    }

    public MessageDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        negativeView.setVisibility(View.VISIBLE);
        negativeView.setText(this.negativeText);
        if (!StringUtils.isEmpty(positiveText)) {
            divider.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void show() {
        // Resizes after the window exists: 80% of the display width, with the height following the
        // content.
        super.show();
        Window dialogWindow = getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
    }

    public MessageDialog setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public MessageDialog setButtonListener(DialogButtonListener buttonListener) {
        this.negativeListener = buttonListener;
        this.positiveListener = buttonListener;
        return this;
    }
}
