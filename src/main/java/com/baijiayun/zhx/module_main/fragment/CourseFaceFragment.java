/*
 * Shows one ViewPager tab per course classification and a grid filter dialog whose choices become
 * request parameters for the shown tab's list. Startup asks the presenter for filter data, and
 * initTabAndSelection then builds one CourseFaceItemFragment per classification plus the dialog.
 * The dialog's groups are the full classification list at index 0, the first classification at
 * index 1, then the source's own filter groups. Confirming moves the pager to the chosen
 * classification, stores the selection, builds commonFilterMap and hands it to the page now shown.
 * currentPosition, kept by the page listener, links tabs, dialog and parameters.
 */
package com.baijiayun.zhx.module_main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.baijiayun.zhx.module_main.bean.MainPageCourseFilterSource;
import com.baijiayun.zhx.module_main.mvp.contract.CourseFaceListContract;
import com.baijiayun.zhx.module_main.mvp.presenter.CourseFacePresenter;
import com.google.android.material.tabs.TabLayout;
import com.nj.baijiayun.logger.core.AppLogger;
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

public class CourseFaceFragment extends MvpLazyFragment<CourseFacePresenter> implements CourseFaceListContract.ICourseMainView {

    private View mEmptyLayout,fake_status_bar;
    /**
     * Parameters built on the last dialog confirm. It is null until then, and child pages read it
     * through getChosenFilterMap.
     */
    private Map<String, String> commonFilterMap;
    private LinearLayout filter;

    TopBarView tbCourse;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Index of the selected page, updated in onPageSelected. It indexes fragments, group 0's
     * children and position2FilterMap alike.
     */
    private int currentPosition = 0;
    /*筛选条件，第一组为课程分类*/
    List<BaseAttributes> filterBaseAttributes;
    private groupdialog filterDialog;
    private FilterAdapter filterAdapter;
    private MainPageCourseFilterSource source;
    private TabPagerAdapter adapter;

    /*key是viewpager的position，value是分类ID*/
    Map<Integer, Integer> position2FilterMap = new HashMap<>();
    /**
     * Chosen child id per filter group name. It is written when a page is selected, replaced by
     * the adapter's map on confirm, and fed back into the adapter each time the dialog opens.
     */
    private Map<String, Integer> filterChosenMap = new HashMap<>();

    @Override
    protected CourseFacePresenter onCreatePresenter() {
        return new CourseFacePresenter(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.main_face_fragment_layout);

        fake_status_bar = (View) getViewById(R.id.fake_status_bar);

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            fake_status_bar.setBackgroundResource(R.color.statusbar_color);
        } else {
            //6.0以下
            fake_status_bar.setBackgroundResource(R.color.statusbar_color_K);
        }
        // The background depends on the platform level, but the bar is hidden right after.
        fake_status_bar.setVisibility(View.GONE);

        AppLogger.log("进入fragment");
        initView();
        registerListener();
        initData();
    }

    public void initView() {
        super.initView();
        filter = findViewById(R.id.filter_ll);
        tbCourse = findViewById(R.id.course_tb);

        mTabLayout = findViewById(R.id.mtabLayout);
        mViewPager = findViewById(R.id.viewpager);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dialog's classification choice in step with swiping. This also runs
                // when the confirm handler calls setCurrentItem.
                currentPosition = position;
                mPresenter.changePage(position);
                setFilterDialogChosenItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        fragments = new ArrayList<>();
    }

    /**
     * Records the classification at this page index under group 0's name ("课程分类" once the dialog
     * is built). Pages and that group's children come from the same list, so index i picks the
     * same classification in both. Nothing is recorded before the dialog data exists.
     */
    private void setFilterDialogChosenItem(int position) {
        if (filterBaseAttributes != null && filterBaseAttributes.size() > 0) {
            BaseAttributes classifyBaseAttributes = filterBaseAttributes.get(0);
            if (classifyBaseAttributes != null) {
                List<? extends BaseAttributes> children = classifyBaseAttributes.getChild();
                if (children != null && children.size() > 0) {
                    BaseAttributes currentClassify = children.get(position);
                    filterChosenMap.put(classifyBaseAttributes.getName(), currentClassify.getId());
                }
            }
        }
    }

    /**
     * Only starts the presenter's filter request; tabs and dialog appear once initTabAndSelection
     * receives a source.
     */
    private void initData() {
        mPresenter.getFilterInfo();
    }

    /**
     * Page fragments in tab order. The list is created in initView, so it exists before
     * initTabAndSelection fills it.
     */
    private List<Fragment> fragments;

    @Override
    public void initTabAndSelection(MainPageCourseFilterSource source) {
        this.source = source;
        fragments.clear();
        List<BaseAttributes> classifys = source.getClassify();
        // With no classifications, this returns before the dialog is built, so filterDialog stays
        // null and the filter button does nothing.
        if (classifys == null || classifys.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            return;
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        }
        ArrayList<String> itemTitles = new ArrayList<>();
        for (int i = 0; i < classifys.size(); i++) {
            itemTitles.add(classifys.get(i).getName());
            // Maps page index to classification id; classifications with ids 12 and 15 give {0=12,
            // 1=15}. switchViewPage reads this map in reverse.
            position2FilterMap.put(i, classifys.get(i).getId());
            CourseFaceItemFragment fragment = CourseFaceItemFragment.newInstance(classifys.get(i).getId());
            fragments.add(fragment);
        }
        adapter = new TabPagerAdapter(getChildFragmentManager(), (ArrayList) fragments, itemTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        initFilterDialog(source);
    }

    @Override
    public void changeClassify(BaseAttributes baseAttributes) {
        if (filterAdapter != null) {
            filterAdapter.resetSelection();
            filterAdapter.replaceGroup(baseAttributes, 1);
        }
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

        tbCourse.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                // Action code 2 from the top bar closes the host activity.
                if (action == 2) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void showFilterDialog() {
        // Before showing, the adapter gets the saved choices plus the classification under the
        // current tab with group index 1, so the dialog reopens on what was last confirmed or
        // swiped to. filterBaseAttributes is set in initFilterDialog together with filterDialog.
        if (filterDialog != null) {
            BaseAttributes currentClassifyAttrs =filterBaseAttributes.get(0).getChild().get(currentPosition);
            filterAdapter.restoreSelection(filterChosenMap, currentClassifyAttrs, 1);
            filterDialog.show();
        }
    }

    private void initFilterDialog(MainPageCourseFilterSource source) {
        // Builds the group list by inserting at the front twice: first the first classification,
        // then a custom group named 课程分类 holding every classification. The result is [all
        // classifications, first classification, source filters...]. Both insertions go into the
        // list returned by source.getFilter() itself.
        List<BaseAttributes> fakeFilter = source.getFilter();
        fakeFilter.add(0, source.getClassify().get(0));
        CustomAttributes classifyCustomAttributes = new CustomAttributes();
        classifyCustomAttributes.setName("课程分类");
        classifyCustomAttributes.setChild(source.getClassify());
        fakeFilter.add(0, classifyCustomAttributes);

        filterDialog = new groupdialog(getActivity());
        filterBaseAttributes = fakeFilter;
        RecyclerView recyclerView = filterDialog.getRecyclerView();
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        filterAdapter = new FilterAdapter(mActivity);
        filterAdapter.setToggleable(false);
        filterAdapter.setKeepSelection(true);
        filterAdapter.setData(fakeFilter);
        recyclerView.setAdapter(filterAdapter);
        filterDialog.getResetView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset hands the first classification to setSelectedItem with group index 1.
                BaseAttributes attributes = filterBaseAttributes.get(0).getChild().get(0);
                filterAdapter.setSelectedItem(attributes, 1);
            }
        });
        filterDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. switchViewPage may call setCurrentItem, whose onPageSelected
                // updates currentPosition and writes filterChosenMap. The adapter's map then
                // replaces that map, and the params go to the fragment at the new currentPosition.
                List<List<BaseAttributes>> selectedAttributes = filterAdapter.getSelectedAttributes();
                switchViewPage(selectedAttributes);
                filterChosenMap = filterAdapter.getSelectedIdMap();
                commonFilterMap = getParamsMap(selectedAttributes);
                ((CourseFaceItemFragment) fragments.get(currentPosition)).setFilterResult(commonFilterMap);
                filterDialog.dismiss();
            }
        });
        filterAdapter.setOnChildSelectListener(new FilterAdapter.OnChildSelectListener() {
            @Override
            public void onChildSelected(int groupIndex, int childIndex, View child, boolean isSelected) {
                //只处理第一组（课程分类）的选择
                if (groupIndex == 0) {
                    if (isSelected) {
                        filterAdapter.replaceGroup(filterBaseAttributes.get(0).getChild().get(childIndex), 1);
                    } else {
                        //取消选中时，第二组只保留该分类本身
                        CourseClassifyData courseClassifyData = (CourseClassifyData) filterBaseAttributes.get(0).getChild().get(childIndex);
                        CustomAttributes customAttributes = new CustomAttributes();
                        customAttributes.setName(courseClassifyData.getName());
                        customAttributes.setId(courseClassifyData.getId());
                        customAttributes.setChild(null);
                        filterAdapter.replaceGroup(customAttributes, 1);
                    }
                }
            }
        });
    }

    /**
     * Takes the first selection in group 0, finds which page indexes carry its id and moves to the
     * first of them. For example, id 15 in {0=12, 1=15} selects page 1. No selection or no match
     * leaves the page unchanged.
     */
    private void switchViewPage(List<List<BaseAttributes>> selectedAttributes) {
        if (selectedAttributes.size() > 0) {
            List<BaseAttributes> fakeAttributes = selectedAttributes.get(0);
            if (fakeAttributes != null && fakeAttributes.size() > 0) {
                BaseAttributes courseAttributes = fakeAttributes.get(0);
                Object key = getKey(position2FilterMap, courseAttributes.getId());
                List<Integer> list = (List<Integer>) key;
                if (key != null && list.size() > 0) {
                    mViewPager.setCurrentItem(list.get(0));
                }
            }
        }
    }

    /**
     * Needs at least three selection lists: index 1 is the sub-classification, index 2 the free
     * type, and index 3 onward further attributes. classify_id normally comes from group 1. A
     * choice named 全部 uses group 0's classification instead, id -1 omits classify_id, and an empty
     * group 1 falls back to the current page's classification id.
     */
    public Map<String, String> getParamsMap(List<List<BaseAttributes>> selectedAttributes) {
        Map<String, String> map = new HashMap<>(selectedAttributes.size());
        List<BaseAttributes> classification = selectedAttributes.get(1);
        if (classification != null && classification.size() > 0) {
            String name = classification.get(0).getName();
            if (name.equalsIgnoreCase("全部")) {
                List<BaseAttributes> classes = selectedAttributes.get(0);
                int page = classes.get(0).getId();
                map.put("classify_id", String.valueOf(page));
            } else {
                int id = classification.get(0).getId();
                if (id != -1) {
                    map.put("classify_id", String.valueOf(id));
                }
            }
        } else {
            map.put("classify_id", String.valueOf(position2FilterMap.get(currentPosition)));
        }
        // course_type is fixed at 7 for every request from this screen, and free_type defaults to
        // 0 with no choice.
        map.put("course_type", String.valueOf(7));
        List<BaseAttributes> freeType = selectedAttributes.get(2);
        if (freeType != null && freeType.size() > 0) {
            map.put("free_type", String.valueOf(freeType.get(0).getId()));
        } else {
            map.put("free_type", String.valueOf(0));
        }
        // Groups from index 3 on become one comma-separated string, with 0 for a group that has no
        // choice. For example, choices 5, none and 9 give "5,0,9" once the trailing comma is
        // removed.
        if (selectedAttributes.size() > 3) {
            StringBuilder attrIds = new StringBuilder();
            for (int j = 3; j < selectedAttributes.size(); j++) {
                List<BaseAttributes> attributesList = selectedAttributes.get(j);
                if (attributesList == null || attributesList.size() == 0) {
                    attrIds.append(0);
                    attrIds.append(',');
                } else {
                    attrIds.append(selectedAttributes.get(j).get(0).getId());
                    attrIds.append(',');
                }
            }
            attrIds.deleteCharAt(attrIds.length() - 1);
            map.put("attr_val_ids", attrIds.toString());
        }
        return map;
    }

    /**
     * Reverse lookup that returns every key whose value equals the given value, as a List typed
     * Object. The list is empty, never null, when nothing matches, and its order follows the map's
     * iteration order.
     */
    public static Object getKey(Map map, Object value) {
        List<Object> keyList = new ArrayList<>();
        for (Object key : map.keySet()) {
            if (map.get(key).equals(value)) {
                keyList.add(key);
            }
        }
        return keyList;
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }

    /**
     * Returns the map object this fragment holds, not a copy; it is null before the first confirm.
     */
    public Map<String, String> getChosenFilterMap() {
        return commonFilterMap;
    }
}
