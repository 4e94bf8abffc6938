/*
 * Defers building the fragment's real view. onCreateView either builds it at once or installs an
 * empty FrameLayout, and setUserVisibleHint builds into that FrameLayout the first time the
 * fragment becomes visible. isInit records that the real view exists and gates every lazy
 * callback. isStart records whether a start or a stop was reported last, so onStart/onStop and
 * visibility changes do not report twice. onDestroyView clears both flags and the placeholder, so
 * the next view goes through the same choice again.
 */
package com.baijiayun.basic.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fragment whose view is built in onCreateViewLazy. When isLazyFragment() is true and the
 * fragment is not yet visible to the user (a page of a ViewPager), that happens the first time it
 * becomes visible; else at once. onFragmentStartLazy/onFragmentStopLazy follow the visibility,
 * onResumeLazy/onPauseLazy the lifecycle of a built view.
 */
public abstract class LazyFragment extends BaseFragment {
    /**
     * True once onCreateViewLazy has run for the current view; false again after onDestroyView.
     */
    private boolean isInit;
    /**
     * True after onFragmentStartLazy and false after onFragmentStopLazy, so each start is paired
     * with one stop.
     */
    private boolean isStart;
    /**
     * Kept so the deferred onCreateViewLazy receives the same state the eager path would have.
     */
    private Bundle savedInstanceState;
    /**
     * Placeholder of the deferred path; the setContentView overrides put content into it while it
     * is non-null, including during the lazy build.
     */
    private FrameLayout layout;

    /**
     * Whether the view waits until the fragment is visible.
     */
    public abstract boolean isLazyFragment();

    public abstract boolean checkLogin();

    @Override
    protected final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        if (isLazyFragment() && !getUserVisibleHint()) {
            this.savedInstanceState = savedInstanceState;
            layout = new FrameLayout(inflater.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Goes to super because this class's override would add the FrameLayout into itself,
            // since layout is already set.
            super.setContentView(layout);
        } else {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView; then getContentView() is null and nothing is
        // built here, and onCreateView later sees the visible hint and builds at once.
        if (isVisibleToUser && !isInit && getContentView() != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            // onResume already ran while isInit was false and skipped onResumeLazy, so it is
            // issued here to keep it paired with onPauseLazy.
            if (isResumed()) {
                onResumeLazy();
            }
        }
        // Also runs right after a lazy build, so the first visibility gives onCreateViewLazy,
        // onResumeLazy and onFragmentStartLazy in that order.
        if (isInit && getContentView() != null) {
            if (isVisibleToUser) {
                isStart = true;
                onFragmentStartLazy();
            } else {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layout != null) {
            layout.removeAllViews();
            // Inflated against layout without attaching, so it gets FrameLayout params and is
            // added exactly once below.
            View view = inflater.inflate(layoutResID, layout, false);
            layout.addView(view);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden page gets no start here; its start comes from setUserVisibleHint when it is
        // shown.
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        isStart = false;
        // Without this, a later eager onCreateView would still route setContentView into the
        // discarded FrameLayout.
        layout = null;
        super.onDestroyView();
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    protected void registerListener() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }
}
