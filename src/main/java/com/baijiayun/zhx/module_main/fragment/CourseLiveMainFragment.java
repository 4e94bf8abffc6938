/*
 * Hosts three live-course pages in a ViewPager with tabs, plus a filter dialog whose confirmed
 * choice is turned into request parameters. initData asks CourseMainPresenter for filter info; the
 * presenter answers through initTabAndSelection, which builds one CourseLiveFragment per entry of
 * types, and through initFilterDialog, which fills a grouped FilterAdapter. Confirming the dialog
 * converts the selections with getParamsMap, stores the result for getChosenFilterMap, and sends
 * it to the page at currentPosition. Switching pages tells the presenter and makes the new page
 * reload with the stored filter.
 */
package com.baijiayun.zhx.module_main.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.baijiayun.zhx.module_main.mvp.contract.CourseMainContranct;
import com.baijiayun.zhx.module_main.mvp.presenter.CourseMainPresenter;
import com.google.android.material.tabs.TabLayout;
import com.nj.baijiayun.module_common.bean.BaseAttributes;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.filter.FilterAdapter;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.template.multiTab.TabPagerAdapter;
import com.nj.baijiayun.module_common.widget.dialog.groupdialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/main/CourseLiveMainFragment")
public class CourseLiveMainFragment extends MvpLazyFragment<CourseMainPresenter> implements CourseMainContranct.ICourseMainView {
    /**
     * This key and the next are read once in setUserVisibleHint, then overwritten with -1.
     */
    public static final String EXTRA_COURSE_CLASSIFY = "extra_course_classify";
    public static final String EXTRA_COURSE_CHILD_CLASSIFY = "extra_course_child_classify";
    public static final String EXTRA_COURSE_TYPE = "extra_course_type";
    public static final int ALL_DEFAULT_VALUE = 0;
    private TopBarView mTopBarView;
    private TabLayout mTabLayout;//tabLayout
    private ViewPager mViewPager;//viewpager
    private List<Fragment> fragments;
    private TabPagerAdapter adapter;
    /**
     * Parallel to types: page i gets tab title titles[i] and a CourseLiveFragment built with
     * types[i].
     */
    private String[] titles = {"今日直播", "直播预告", "精彩回放"};
    private String[] types = {"today", "preview", "playback"};
    /**
     * Updated on each page change, so a confirmed filter goes to the page on screen.
     */
    private int currentPosition = 0;
    private LinearLayout filter;
    View fakeStatusBar;
    /**
     * Index of the group-0 classify as of the last confirm. selectingPosition holds the pending
     * choice while the dialog is open.
     */
    private int selectedPosition = 0;//dialog点到的位置
    /**
     * Selection ids from the adapter at the last confirm, used to restore the dialog when it is
     * shown again.
     */
    private Map<String, Integer> filterChosenMap = new HashMap<>();
    /**
     * Null until the dialog is confirmed the first time.
     */
    private Map<String, String> commonFilterMap;

    public static CourseLiveMainFragment newInstance() {
        CourseLiveMainFragment fragment = new CourseLiveMainFragment();
        return fragment;
    }

    @Override
    protected CourseMainPresenter onCreatePresenter() {
        return new CourseMainPresenter(this);
    }

    @Override
    protected void onCreateViewLazy(@Nullable Bundle s) {
        super.onCreateViewLazy(s);
        setContentView(R.layout.main_course_main_fragment_layout);
        fakeStatusBar = (View) getViewById(R.id.fake_status_bar);
        // Colours the bar by API level (M is API 23). initView, which runs next, hides the bar
        // through initTopBarView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fakeStatusBar.setBackgroundResource(R.color.statusbar_color);
        } else {
            fakeStatusBar.setBackgroundResource(R.color.statusbar_color_K);
        }
        initView();
        registerListener();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes the classify ids from the arguments, defaulting to -1, then overwrites both with
        // -1. Later visibility changes therefore pass -1, -1 instead of repeating the same ids.
        if (isVisibleToUser && getArguments() != null) {
            mPresenter.initClassify(getArguments().getInt(EXTRA_COURSE_CLASSIFY, -1), getArguments().getInt(EXTRA_COURSE_CHILD_CLASSIFY, -1));
            getArguments().putInt(EXTRA_COURSE_CLASSIFY, -1);
            getArguments().putInt(EXTRA_COURSE_CHILD_CLASSIFY, -1);
        }
    }

    @Override
    public void initView() {
        super.initView();
        initTopBarView();
        filter = (LinearLayout) findViewById(R.id.filter_ll);
        mTabLayout = (TabLayout) findViewById(R.id.mtabLayout);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps every page alive whichever one is selected.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the reload, so a dialog confirmed afterwards targets this page.
                // The cast holds because initTabAndSelection fills fragments only with
                // CourseLiveFragment instances.
                currentPosition = position;
                mPresenter.changePage(position);
                ((CourseLiveFragment) fragments.get(position)).reloadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts empty; initTabAndSelection fills it when called with isAll true.
        fragments = new ArrayList<>();
    }

    private void initTopBarView() {
        mTopBarView = (TopBarView) findViewById(R.id.course_tb);
        mTopBarView.getCenterTextView().setText(R.string.main_course_live);
        mTopBarView.setLeftType(2, getContext());
        mTopBarView.getLeftImageButton().setImageResource(R.drawable.common_back_icon);
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 is handled, and only while attached to an activity, because
                // getActivity() is null otherwise.
                if (action == 2 && getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        fakeStatusBar.setVisibility(View.GONE);
    }

    private void initData() {
        // The live flag is set on the presenter before the filter request is made.
        mPresenter.setLiveCourseType(true);
        mPresenter.getFilterInfo();
    }

    /**
     * 初始化tab
     *
     * @param isAll 是否为全部
     */
    @Override
    public void initTabAndSelection(List<BaseAttributes> baseAttributes, int selection, boolean isAll) {
        // When isAll is false, the existing pages stay and only the selected page moves, for
        // example to index 1 for the second tab.
        if (!isAll) {
            mViewPager.setCurrentItem(selection);
            return;
        }
        // Clears and rebuilds the list, so each call with isAll true creates three new pages and a
        // new adapter.
        fragments.clear();
        for (int i = 0; i < titles.length; i++) {
            CourseLiveFragment fragment = CourseLiveFragment.newInstance(types[i]);
            fragments.add(fragment);
        }
        // The cast succeeds because fragments is always assigned an ArrayList.
        adapter = new TabPagerAdapter(getChildFragmentManager(), (ArrayList<Fragment>) fragments, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(selection);

    }

    @Override
    protected void registerListener() {
        super.registerListener();
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showFilterDialog();
            }
        });
    }

    private FilterAdapter filterAdapter;
    private groupdialog filterDialog;
    private int selectingPosition = 0;

    @Override
    public void showFilterDialog() {
        // Does nothing until initFilterDialog has built the dialog. Group 1 is rebuilt from the
        // classify at the committed selectedPosition, so a choice made before closing without
        // confirm is discarded.
        if (filterDialog != null) {
            BaseAttributes baseAttributes = filterBaseAttributes.get(0).getChild().get(selectedPosition);
            filterAdapter.restoreSelection(filterChosenMap, baseAttributes, 1);
            filterDialog.show();
        }
    }

    List<BaseAttributes> filterBaseAttributes;

    @Override
    public void initFilterDialog(List<BaseAttributes> baseAttributes, int selection) {
        this.filterBaseAttributes = baseAttributes;
        // The dialog, grid and buttons are built once. The child-select listener and the data are
        // set again on every call.
        if (filterDialog == null) {
            filterDialog = new groupdialog(getActivity());
            RecyclerView recyclerView = filterDialog.getRecyclerView();
            // Three option cells per row.
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            filterAdapter = new FilterAdapter(mActivity);
            filterAdapter.setKeepSelection(true);
            filterAdapter.setToggleable(false);
            recyclerView.setAdapter(filterAdapter);
            filterDialog.getResetView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterAdapter.resetSelection();
                }
            });
            filterDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Commits the pending classify index, which showFilterDialog later uses to
                    // restore group 1.
                    selectedPosition = selectingPosition;
                    List<List<BaseAttributes>> chosenList = filterAdapter.getSelectedAttributes();
                    filterChosenMap = filterAdapter.getSelectedIdMap();
                    // The resulting map is also what getChosenFilterMap returns when a page
                    // reloads. setFilterResult adds "range" to this same map.
                    commonFilterMap = getParamsMap(chosenList);//按照规则配置参数
                    ((CourseLiveFragment) fragments.get(currentPosition)).setFilterResult(commonFilterMap);
                    filterDialog.dismiss();
                }
            });
        }
        filterAdapter.setOnChildSelectListener(new FilterAdapter.OnChildSelectListener() {
            @Override
            public void onChildSelected(int groupIndex, int childIndex, View view, boolean selected) {
                // Only group 0, the classify group, changes group 1. Selecting child k shows that
                // classify's children as group 1.
                if (groupIndex == 0) {
                    if (selected) {
                        selectingPosition = childIndex;
                        filterAdapter.replaceGroup(filterBaseAttributes.get(0).getChild().get(childIndex), 1);
                    } else {
                        // Requires group-0 children to be CourseClassifyData. On deselect, group 1
                        // becomes a single entry with that classify's name and id and no children.
                        CourseClassifyData data = (CourseClassifyData) filterBaseAttributes.get(0).getChild().get(childIndex);
                        CustomAttributes customAttributes = new CustomAttributes();
                        customAttributes.setName(data.getName());
                        customAttributes.setId(data.getId());
                        customAttributes.setChild(null);
                        filterAdapter.replaceGroup(customAttributes, 1);
                    }
                }
            }
        });
        filterAdapter.setData(baseAttributes);
        // Applied after setData so the initial selection marks the new data.
        filterAdapter.selectChildAt(selection, 0);
    }

    @Override
    public void changeClassify(BaseAttributes baseAttributes) {
        if (filterAdapter != null) {
            filterAdapter.replaceGroup(baseAttributes, 1);
        }
    }

    /**
     * Needs at least four groups: 0 top classify, 1 sub-classify, 2 course type, 3 free type, and
     * 4 onwards attribute values. Only the first selection of each group counts.
     */
    public Map<String, String> getParamsMap(List<List<BaseAttributes>> list) {
        Map<String, String> map = new HashMap<>(list.size());
        List<BaseAttributes> classifyInfo = list.get(1);
        if (classifyInfo != null && classifyInfo.size() > 0) {
            // If group 1's first choice is named "全部", the id of group 0's first choice is sent.
            // Otherwise group 1's id is sent, unless it is -1, in which case classify_id is left
            // out. An empty group 1 sends "0".
            if (classifyInfo.get(0).getName().equalsIgnoreCase("全部")) {
                map.put("classify_id", String.valueOf(list.get(0).get(0).getId()));
            } else {
                int id = classifyInfo.get(0).getId();
                if (id != -1) {
                    map.put("classify_id", String.valueOf(id));
                }
            }
        } else {
            map.put("classify_id", String.valueOf(0));
        }

        List<BaseAttributes> courseType = list.get(2);
        if (courseType != null && courseType.size() > 0) {
            int id = courseType.get(0).getId();
            // An id of 0 leaves course_type out. An empty group sends "1".
            if (id != 0) {
                map.put("course_type", String.valueOf(id));
            }
        } else {
            map.put("course_type", String.valueOf(1));
        }

        List<BaseAttributes> free_type = list.get(3);
        if (free_type != null && free_type.size() > 0) {
            // An empty free-type group sends "0".
            map.put("free_type", String.valueOf(free_type.get(0).getId()));
        } else {
            map.put("free_type", String.valueOf(0));
        }

        // Joins one id per extra group with commas and uses 0 for an empty group. For six groups
        // where group 4 has id 7 and group 5 is empty, this gives "7,0,", and removing the last
        // comma leaves "7,0".
        if (list.size() > 4) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 4; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).size() != 0) {
                    stringBuilder.append(list.get(i).get(0).getId());
                    stringBuilder.append(",");
                } else {
                    stringBuilder.append(0);
                    stringBuilder.append(",");
                }
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            map.put("attr_val_ids", stringBuilder.toString());
        }
        return map;
    }


    @Override
    public void showNoNetworkView() {

    }

    @Override
    public void showEmptyView() {

    }

    /**
     * Read by each CourseLiveFragment before it reloads. It is null before the first confirm.
     */
    public Map<String, String> getChosenFilterMap() {
        return commonFilterMap;
    }


    @Override
    public boolean isLazyFragment() {
        return false;
    }
}
