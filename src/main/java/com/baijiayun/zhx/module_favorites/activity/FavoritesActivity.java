/*
 * Shows the favourites screen as a two-page ViewPager: a shared course list fragment first, then a
 * FavoritesCommonFragment created with type 3. The course list has no loader of its own. Its
 * refresh, retry and load-more hooks call the presenter's getCollectionCourse, and the presenter
 * reports back through the view methods at the bottom, each of which forwards to that same
 * fragment. Results from launched screens are routed to a page by request code.
 */
package com.baijiayun.zhx.module_favorites.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.zhx.module_favorites.R;
import com.baijiayun.zhx.module_favorites.contact.FavoritesContact;
import com.baijiayun.zhx.module_favorites.fragment.FavoritesCommonFragment;
import com.baijiayun.zhx.module_favorites.presenter.FavoritesPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.fragment.CourseListFragment;
import com.nj.baijiayun.module_common.callback.ListStateCallback;
import com.nj.baijiayun.refresh.smartrv.RefreshController;
import com.nj.baijiayun.refresh.smartrv.RefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏主页面
 */
@Route(path = "/favorites/favorites")
public class FavoritesActivity extends BjyMvpActivity<FavoritesPresenter> implements FavoritesContact.IFavoritesView {
    private ViewPagerIndicator mPagerIndicator;
    private ViewPager mViewPager;
    private List<Fragment> fragments;
    private TopBarView mTopBarView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.favorites_activity_favorates_layout);
        mTopBarView = getViewById(R.id.topbarview);
        mViewPager = getViewById(R.id.viewpager);
        // A limit of 2 covers both pages, so neither fragment is destroyed and reloaded when the
        // user swipes between them.
        mViewPager.setOffscreenPageLimit(2);
        mPagerIndicator = getViewById(R.id.view_pager_indicator);
        mPagerIndicator.setIndicatorDrawable(getResources().getDrawable(R.drawable.common_shape_pager_indicator));

        fragments = new ArrayList<>();
        // This must run before the add below; otherwise the field is still null and a null page
        // would enter the adapter.
        createCommonCourseFragment();
        fragments.add(commonCourseFragment);

        FavoritesCommonFragment booksFragment = FavoritesCommonFragment.newInstance(3);
        fragments.add(booksFragment);

        mViewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments));
        // The indicator is bound after the adapter is set, so it can read the page count, and it
        // starts on page 0, the course list.
        mPagerIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    /**
     * Set once in initView; every presenter callback below dereferences it, so they depend on
     * initView having run first.
     */
    CourseListFragment commonCourseFragment;

    private void createCommonCourseFragment() {
        commonCourseFragment = CourseListFragment.newInstance();
        // The callback wires the fragment's pull-to-refresh, load-more and retry actions to the
        // presenter, so all list loading goes through FavoritesPresenter.
        commonCourseFragment.setPresenter(new ListStateCallback() {
            @Override
            public RefreshListener getLoadMoreView() {
                return new RefreshListener() {
                    @Override
                    public void onRefresh(RefreshController refreshController) {
                        // Refresh passes (true, true), the same arguments as both retry paths,
                        // while load-more passes (false, false).
                        mPresenter.getCollectionCourse(true
                                , true);
                    }

                    @Override
                    public void onLoadMore(RefreshController refreshController) {
                        mPresenter.getCollectionCourse(false
                                , false);
                    }
                };
            }

            @Override
            public void onRetry() {
                mPresenter.getCollectionCourse(true
                        , true);
            }

            @Override
            public View.OnClickListener getRetryClickListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getCollectionCourse(true
                                , true);
                    }
                };
            }

            @Override
            public boolean isEmpty() {
                return true;
            }

            @Override
            public boolean isLoading() {
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 3 goes to page 1, the fragment created with type 3, and request code 6
            // goes to page 0, the course list; results that are not RESULT_OK are not forwarded.
            switch (requestCode) {
                case 3:
                    fragments.get(1).onActivityResult(requestCode, resultCode, data);
                    break;
                case 2:
                    fragments.get(2).onActivityResult(requestCode, resultCode, data);
                    break;
                case 6:
                    fragments.get(0).onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    protected FavoritesPresenter onCreatePresenter() {
        return new FavoritesPresenter(this);
    }

    @Override
    protected void registerListener() {
        // Any top bar action closes the screen, because the action and extra arguments are
        // ignored.
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
    }

    @Override
    public void loadFinish(boolean success) {
        // Forwards the presenter's success flag unchanged to the list's refreshing state.
        commonCourseFragment.setRefreshing(success);
    }

    @Override
    public void dataSuccess(List<CommonCourseItemBean> list, boolean hasMore) {
        // Appends the page of courses, and hasMore tells the list whether load-more can still
        // fire.
        commonCourseFragment.addCourses(list, hasMore);
    }

    @Override
    public void showLoadView() {
        commonCourseFragment.showLoading();
    }

    @Override
    public void showNoNetWork() {
        commonCourseFragment.showNetworkError();
    }

    @Override
    public void showNoData() {
        commonCourseFragment.showEmpty();
    }

    @Override
    public void showErrorData() {
        commonCourseFragment.showError();
    }
}
