/*
 * Abstract activity that shows one tab and one page for each classification of type C. Each page
 * is a fragment built by BaseDataFragment.newInstance from the subclass's fragment class and that
 * classification's type. initView builds the indicator, the pager and an empty adapter.
 * processLogic then fills the adapter either from a parcelable list in the intent or by asking the
 * presenter, which calls back with dataSuccess or one of the state methods. The MultipleStatusView
 * switches between the loading, empty, error, no-network and content states.
 */
package com.nj.baijiayun.module_common.template.viewpager;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.basic.adapter.IndicatorAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.template.list.BaseDataFragment;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerActivity<C extends Parcelable, P extends ViewPagerContract.ViewPagerPresenter>
        extends BjyMvpActivity<P> implements ViewPagerContract.ViewPagerView<C> {
    private MultipleStatusView mMultipleStateView;
    private TopBarView mTopBarView;
    protected ViewPager mViewPager;
    private ScrollIndicatorView mPagerIndicator;
    private IndicatorAdapter mPagerAdapter;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Intent extra key for an ArrayList of C; when it is present, no classification request is
     * made.
     */
    public static String EXTRA_CLASSIFY = "extra_classify";

    protected abstract int getPageTitleRes();

    protected abstract int getClassifyType(C classify);

    public abstract String getClassifyTitle(C classify);

    protected abstract Class<? extends ViewPagerFragment> getFragmentClass();


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.common_activity_view_pager);
        mMultipleStateView = getViewById(R.id.multiplestatusview);
        mMultipleStateView.setContentViewResId(R.layout.common_layout_view_pager);
        mTopBarView = getViewById(R.id.top_bar_view);
        // getPageTitleRes must return a string resource id, since it is passed to setText(int).
        mTopBarView.getCenterTextView().setText(getPageTitleRes());
        mViewPager = getViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive, so nearby tab fragments are not
        // destroyed when switching one or two tabs away.
        mViewPager.setOffscreenPageLimit(2);
        mPagerIndicator = getViewById(R.id.view_pager_indicator);
        mPagerIndicator.setSplitAuto(false);
        mPagerIndicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.DrawableBar(this,
                R.drawable.common_shape_pager_indicator, com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity.BOTTOM) {

            @Override
            public int getHeight(int position) {
                // Fixes the indicator bar at 2dp converted to pixels; the width is left to
                // DrawableBar's own value.
                return DensityUtil.dp2px(2);
            }

            @Override
            public int getWidth(int position) {
                return super.getWidth(position);
            }
        });
        indicatorViewPager = new IndicatorViewPager(mPagerIndicator, mViewPager);
        // Tab text colour moves between main_bg and main_text_color_accent as the pager scrolls
        // between tabs.
        mPagerIndicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.main_bg), getResources().getColor(R.color.main_text_color_accent)));

        // Maps each classification to a tab title through getClassifyTitle and to a page fragment
        // through getClassifyType and getFragmentClass.
        mPagerAdapter = new IndicatorAdapter<C>(getSupportFragmentManager(), this) {
            @Override
            protected Fragment getFragment(C classify) {
                return fragmentFor(classify);
            }

            @Override
            protected String getTitle(C item) {
                return titleFor(item);
            }

            protected String titleFor(C classify) {
                return getClassifyTitle(classify);
            }

            protected Fragment fragmentFor(C classify) {
                return BaseDataFragment.newInstance(getClassifyType(classify), getFragmentClass());
            }
        };


        // The adapter starts with no data; tabs appear only after dataSuccess calls setData.
        indicatorViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Any top bar click, whatever its action, goes back.
                ViewPagerActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Classifications passed in the intent are used directly; otherwise they are requested
        ArrayList<C> classifyList = getIntent().getParcelableArrayListExtra(EXTRA_CLASSIFY);
        // Only a missing extra triggers the request. An empty list is not null, so it goes to
        // dataSuccess and shows content with no tabs.
        if (classifyList == null) {
            mPresenter.getClassify();
        } else {
            dataSuccess(classifyList);
        }
    }

    @Override
    public void dataSuccess(List<C> data) {
        // Replaces all tabs with the given list and leaves the loading state for content.
        mPagerAdapter.setData(data);
        mMultipleStateView.showContent();
    }


    @Override
    public void showLoadView() {
        mMultipleStateView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        mMultipleStateView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        mMultipleStateView.showEmpty();
    }

    @Override
    public void showErrorData() {
        mMultipleStateView.showError();
    }
}
