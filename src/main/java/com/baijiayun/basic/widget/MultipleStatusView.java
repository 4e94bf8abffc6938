/*
 * Switches a frame between its content and four lazily created state layouts. The content is the
 * XML children, captured after inflation, plus any layout from setContentViewResId. Each state
 * view is inflated and added on its first show call and reused after that. show is the one place
 * that records the status and sets visibility: content views are visible only for STATUS_CONTENT,
 * and at most one state view is visible.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.basic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of: the content (its XML children and the layout given to setContentViewResId),
 * loading, empty, error or no network. The error and no-network views call the retry listener when
 * tapped.
 */
public class MultipleStatusView extends FrameLayout {
    /**
     * Values returned by getViewStatus for the last show call.
     */
    public static final int STATUS_CONTENT = 0, STATUS_LOADING = 1, STATUS_EMPTY = 2, STATUS_ERROR = 3, STATUS_NO_NETWORK = 4;

    private final List<View> mContentViews = new ArrayList<>();
    private View mLoadingView, mEmptyView, mErrorView, mNoNetworkView;
    private OnClickListener mOnRetryClickListener;
    private int mViewStatus = STATUS_CONTENT;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children are attached and before any state view is added, so every
        // child found here is content.
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
    }

    /**
     * Inflates the layout as (part of) the content and shows the content.
     */
    public void setContentViewResId(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        // Recorded as content so that show hides it together with the other content views.
        mContentViews.add(view);
        showContent();
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mOnRetryClickListener = listener;
    }

    public int getViewStatus() {
        return mViewStatus;
    }

    public void showContent() {
        show(STATUS_CONTENT, null);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = inflateState(R.layout.basic_loading_view, false);
        }
        show(STATUS_LOADING, mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = inflateState(R.layout.basic_empty_view, false);
        }
        show(STATUS_EMPTY, mEmptyView);
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = inflateState(R.layout.basic_error_view, true);
        }
        show(STATUS_ERROR, mErrorView);
    }

    public void showNoNetwork() {
        if (mNoNetworkView == null) {
            mNoNetworkView = inflateState(R.layout.basic_no_network_view, true);
        }
        show(STATUS_NO_NETWORK, mNoNetworkView);
    }

    private View inflateState(int layoutId, boolean retry) {
        // Inflated with this frame for its layout params but not attached by the inflater, then
        // added here once, after the content children.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        if (retry) {
            // The listener is looked up on each tap, so setOnRetryClickListener works before or
            // after the view exists.
            view.setOnClickListener(v -> {
                if (mOnRetryClickListener != null) {
                    mOnRetryClickListener.onClick(v);
                }
            });
        }
        addView(view);
        return view;
    }

    private void show(int status, View stateView) {
        mViewStatus = status;
        for (View v : mContentViews) {
            v.setVisibility(status == STATUS_CONTENT ? VISIBLE : GONE);
        }
        // State views not yet inflated are null and skipped; passing null as stateView, as
        // showContent does, hides every state view.
        View[] states = {mLoadingView, mEmptyView, mErrorView, mNoNetworkView};
        for (View v : states) {
            if (v != null) {
                v.setVisibility(v == stateView ? VISIBLE : GONE);
            }
        }
    }
}
