/*
 * Base fragment with an activity-like view setup. The final onCreateView stores the inflater and
 * container, then calls the onCreateView(Bundle) hook. The hook sets the view with setContentView,
 * and that view is returned to the framework. findViewById and getViewById search that view.
 * onDestroyView clears the stored view, container and inflater. Toasts and the loading dialog
 * follow the same pattern as the activity base class.
 */
package com.baijiayun.basic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.widget.dialog.IosLoadingDialog;

/**
 * Base fragment: subclasses build their view in onCreateView(Bundle) with setContentView and find
 * its children with getViewById/findViewById. mActivity is the host activity.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    protected FragmentActivity mActivity;
    protected IosLoadingDialog mDiaLog;
    protected LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws.
        mActivity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        return contentView;
    }

    /**
     * Runs with inflater and container already set, so setContentView(int) works here.
     */
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // Clears the view and inflater with the view, so the fragment does not hold them while
        // kept without a view.
        super.onDestroyView();
        contentView = null;
        container = null;
        inflater = null;
    }

    public void setContentView(int layoutResID) {
        // Inflates with the container for layout params but does not attach, because the framework
        // adds the returned view itself. This works only while inflater is set, which is from
        // onCreateView until onDestroyView.
        setContentView(inflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findViewById(int id) {
        // Returns null before the view exists or after it is destroyed.
        return contentView == null ? null : contentView.<T>findViewById(id);
    }

    public <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    public void onClick(View v) {
    }

    /**
     * Subclasses create and show mDiaLog here; a null message is passed by showLoadV().
     */
    public abstract void showLoadDiaLog(String txt);

    public void hidLoadDiaLog() {
        if (mDiaLog != null && mDiaLog.isShowing()) {
            mDiaLog.dismiss();
        }
    }

    @Override
    public void showLoadV() {
        showLoadDiaLog(null);
    }

    @Override
    public void showLoadV(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadV() {
        hidLoadDiaLog();
    }

    @Override
    public void showToastMsg(String msg) {
        showShortToast(msg);
    }

    public void showToastMsg(int resId) {
        // getString needs the fragment attached to a context.
        showShortToast(getString(resId));
    }

    public void showShortToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private void toast(String msg, int duration) {
        // Skips empty messages and fragments that are no longer attached, which have no context to
        // show a toast.
        if (!TextUtils.isEmpty(msg) && getContext() != null) {
            Toast.makeText(getContext(), msg, duration).show();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog left open and drops every bus subscription registered for this
        // fragment before it goes away.
        hidLoadDiaLog();
        RxBus.getInstanceBus().unSubscribe(this);
        super.onDestroy();
    }
}
