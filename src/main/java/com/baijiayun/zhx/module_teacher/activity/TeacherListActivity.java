/*
 * Lists teachers in one tab per classification and pairs the tabs with a filter dialog. The first
 * filter group's children are treated as the same items, in the same order, as the tabs.
 * processLogic asks the presenter for classifications, which come back through initTabAndSelection
 * and initFilterDialog. Swiping pages and picking in the dialog both go through the presenter. It
 * may answer with changeSelection, changeClassify or switchCurrentFragment, the last of which
 * moves the pager and refreshes that tab's fragment. filterChosenMap holds the dialog's remembered
 * choice across page changes, resets, confirms and reopenings.
 */
package com.baijiayun.zhx.module_teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.adapter.IndicatorAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_teacher.R;
import com.baijiayun.zhx.module_teacher.contract.TeacherFilterContract;
import com.baijiayun.zhx.module_teacher.fragment.TeacherListFragment;
import com.baijiayun.zhx.module_teacher.presenter.TeacherFilterPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.BaseAttributes;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.filter.FilterAdapter;
import com.nj.baijiayun.module_common.widget.dialog.FilterDialog;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/teacher/teacherlist")
public class TeacherListActivity extends BjyMvpActivity<TeacherFilterContract.ATeacherFilterPresenter> implements TeacherFilterContract.ITeacherFilterView {

    private TopBarView mTopBarView;
    private LinearLayout mFilterButton;
    private ScrollIndicatorView mPagerIndicator;
    private ViewPager mViewPager;
    private IndicatorAdapter<CustomAttributes> mPagerAdapter;

    private IndicatorViewPager indicatorViewPager;

    private FilterDialog filterDialog;
    private FilterAdapter filterAdapter;
    /**
     * Filter groups from the presenter. Index 0 must hold the group whose children line up with
     * the pager tabs by position.
     */
    private List<? extends BaseAttributes> filterBaseAttributes;
    /**
     * Maps a group name to the chosen child id. Page changes write one entry, confirm replaces the
     * whole map with the adapter's, and show and reset restore the dialog from it.
     */
    private Map<String, Integer> filterChosenMap = new HashMap<>();


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.teacher_activity_teacher_list);
        mTopBarView = getViewById(R.id.top_bar_view);
        mFilterButton = getViewById(R.id.filter_ll);

        mPagerIndicator = findViewById(R.id.mtabLayout);
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(1);

        mPagerIndicator.setSplitAuto(true);
        // The tab underline uses the indicator drawable at a fixed 2dp height, with the default
        // width.
        mPagerIndicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.DrawableBar(
                this,
                R.drawable.common_shape_pager_indicator,
                com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity.BOTTOM) {
            @Override
            public int getHeight(int tabWidth) {
                return DensityUtil.dp2px(2);
            }

            @Override
            public int getWidth(int tabWidth) {
                return super.getWidth(tabWidth);
            }
        });
        indicatorViewPager = new IndicatorViewPager(mPagerIndicator, mViewPager);
        mPagerIndicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.main_bg), getResources().getColor(R.color.main_text_color_title)
                ));
        // Each classification gets its own TeacherListFragment built from its id with a second
        // argument of 0, titled with the classification's name.
        mPagerAdapter = new IndicatorAdapter<CustomAttributes>(getSupportFragmentManager(), this) {

            @Override
            protected Fragment getFragment(CustomAttributes attributes) {
                return createFragment(attributes);
            }

            @Override
            protected String getTitle(CustomAttributes attributes) {
                return titleOf(attributes);
            }

            protected String titleOf(CustomAttributes attributes) {
                return attributes.getName();
            }

            protected Fragment createFragment(CustomAttributes attributes) {
                return TeacherListFragment.newInstance(attributes.getId(), 0);
            }
        };

        indicatorViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected TeacherFilterContract.ATeacherFilterPresenter onCreatePresenter() {
        return new TeacherFilterPresenter(this);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                onBackPressed();
            }
        });

        mFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showFilter();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The presenter hears of the swipe first, then the remembered choice is moved to
                // the new tab so the next dialog opening reflects it.
                mPresenter.changeSelection(position);

                setFilterDialogChosenItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getClassifyInfo();
    }

    @Override
    public void initTabAndSelection(List<CustomAttributes> attributes) {
        // The order of these attributes sets the tab positions that group 0 of the filter is
        // indexed by.
        mPagerAdapter.setData(attributes);
    }

    /**
     * For a swipe to tab 2, the id of group 0's third child is stored under group 0's name. The
     * position must be a valid index into those children.
     */
    private void setFilterDialogChosenItem(int position) {
        if (filterBaseAttributes != null && filterBaseAttributes.size() > 0) {
            BaseAttributes groupAttributes = filterBaseAttributes.get(0);
            if (groupAttributes != null) {
                List<? extends BaseAttributes> child = groupAttributes.getChild();
                if (child != null && child.size() > 0) {
                    filterChosenMap.put(groupAttributes.getName(), child.get(position).getId());
                }
            }
        }
    }

    @Override
    public void initFilterDialog(List<? extends BaseAttributes> attributes) {
        // The dialog, grid and listeners are built only on the first call; later calls just store
        // and rebind the new groups.
        this.filterBaseAttributes = attributes;
        if (filterDialog == null) {
            filterDialog = new FilterDialog(this);
            RecyclerView recyclerView = filterDialog.getRecyclerView();
            // Filter options are laid out three to a row.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            filterAdapter = new FilterAdapter(this);
            filterAdapter.setToggleable(false);
            filterAdapter.setKeepSelection(true);
            recyclerView.setAdapter(filterAdapter);

            filterDialog.getResetView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset restores the remembered map, passing the current tab's child from
                    // group 0 to the adapter.
                    BaseAttributes attributes = (BaseAttributes) filterBaseAttributes.get(0).getChild().get(mPresenter.getCurrentPosition());
                    filterAdapter.restoreSelection(filterChosenMap, attributes, 1);
                }
            });
            filterDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<List<BaseAttributes>> attributes = filterAdapter.getSelectedAttributes();
                    // The adapter's id map becomes the remembered choice before the presenter
                    // receives the selection, so the next opening matches what was confirmed.
                    filterChosenMap = filterAdapter.getSelectedIdMap();
                    mPresenter.filterConfirm(attributes);
                    filterDialog.dismiss();
                }
            });
            filterAdapter.setOnChildSelectListener(new FilterAdapter.OnChildSelectListener() {
                @Override
                public void onChildSelected(int groupPosition, int childPosition, View itemView, boolean isSelected) {
                    // Only picks in the first group reach the presenter, since that group mirrors
                    // the tabs.
                    if (groupPosition == 0) {
                        mPresenter.handleFilterClick(childPosition, isSelected);
                    }
                }
            });
        }
        // Runs on every call, so a repeated initFilterDialog refreshes the options of the existing
        // dialog.
        filterAdapter.setData(attributes);
    }

    @Override
    public void showFilter() {
        // Does nothing until initFilterDialog has run. Before showing, the dialog is restored to
        // the remembered choice for the current tab.
        if (filterDialog != null) {
            BaseAttributes attributes = (BaseAttributes) filterBaseAttributes.get(0).getChild().get(mPresenter.getCurrentPosition());
            filterAdapter.restoreSelection(filterChosenMap, attributes, 1);
            filterDialog.show();
        }

    }

    @Override
    public void changeClassify(CustomAttributes attributes) {
        if (filterAdapter != null) {
            // Replaces the adapter's group at index 1 with the given classification; ignored until
            // the dialog exists.
            filterAdapter.replaceGroup(attributes, 1);
        }
    }

    @Override
    public void changeSelection(int position) {
        if (filterAdapter != null) {
            // Mirrors the given tab position in the filter adapter's selection; ignored until the
            // dialog exists.
            filterAdapter.setChildSelection(position, 0);
        }
    }

    @Override
    public void switchCurrentFragment(int selection, Map<String, String> params) {
        // Changing the page fires onPageSelected, which notifies the presenter and updates the
        // remembered choice. The cast holds because the pager adapter only creates
        // TeacherListFragment; null params only switch the page.
        mViewPager.setCurrentItem(selection);
        if (params != null) {
            ((TeacherListFragment) mPagerAdapter.getCurrentFragment()).refreshFragment(params);
        }

    }
}
