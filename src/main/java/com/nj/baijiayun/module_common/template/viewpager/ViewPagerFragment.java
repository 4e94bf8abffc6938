/*
 * Base class for pager page fragments that carry an int type in their arguments. newInstance
 * creates them by reflection, and the lazy view creation reads the type back and runs initView,
 * initData and registerListener in that order.
 */
package com.nj.baijiayun.module_common.template.viewpager;

import android.os.Bundle;

import com.baijiayun.basic.mvp.BasePresenter;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;

public abstract class ViewPagerFragment<P extends BasePresenter> extends MvpLazyFragment<P> {
    protected int mType;

    /**
     * typeClass needs an accessible no-argument constructor. If reflection fails, the error is
     * logged and null is returned.
     */
    public static <P extends BasePresenter, TYPE extends ViewPagerFragment<P>> TYPE newInstance(int type, Class<TYPE> typeClass) {
        TYPE fragment = null;
        try {
            fragment = typeClass.newInstance();
            Bundle args = new Bundle();
            args.putInt("type", type);
            fragment.setArguments(args);
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            AppLogger.e(e.getMessage());
        }
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Requires arguments holding "type", as set by newInstance; a missing key reads as 0.
        mType = getArguments().getInt("type");
        // Views are set up before initData uses them, and listeners are registered last.
        initView();
        initData(mType);
        registerListener();
    }

    protected abstract void initData(int mType);
}
