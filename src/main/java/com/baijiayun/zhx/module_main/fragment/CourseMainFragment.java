/*
 * Shows course classifications as tabs over a ViewPager, one CourseFragment per top-level
 * classify, together with a filter dialog whose first group lists the same classifies. The
 * presenter drives it: initData asks it for filter info, and it calls back into initFilterDialog,
 * initTabAndSelection, changeClassify, showEmptyView or showNoNetworkView. Tab changes and dialog
 * choices are kept in step through shared state: currentPosition, position2FilterMap (tab index to
 * classify id) and filterChosenMap (group name to chosen id). On confirm, the dialog's selections
 * become a string parameter map that is handed to the CourseFragment of the current page.
 */
package com.baijiayun.zhx.module_main.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.baijiayun.zhx.module_main.mvp.contract.CourseMainContranct;
import com.baijiayun.zhx.module_main.mvp.presenter.CourseMainPresenter;
import com.google.android.material.tabs.TabLayout;
import com.nj.baijiayun.module_common.filter.FilterAdapter;
import com.nj.baijiayun.module_common.bean.BaseAttributes;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.template.multiTab.TabPagerAdapter;
import com.nj.baijiayun.module_common.widget.dialog.groupdialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseMainFragment extends MvpLazyFragment<CourseMainPresenter> implements CourseMainContranct.ICourseMainView{
    public static final String EXTRA_COURSE_CLASSIFY = "extra_course_classify";
    public static final String EXTRA_COURSE_CHILD_CLASSIFY = "extra_course_child_classify";
    public static final String EXTRA_COURSE_TYPE="extra_course_type";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> fragments;
    private View mEmptyLayout;
    private RelativeLayout mNoNetworkLayout;
    private LinearLayout filter;
    private groupdialog filterDialog;
    List<BaseAttributes> filterBaseAttributes;
    private  FilterAdapter filterAdapter;
    private int currentPosition = 0;
    /**
     * Maps each tab index to its classify id. It is filled in initTabAndSelection, and
     * switchViewPage searches it by value to turn a classify chosen in the dialog back into a
     * page.
     */
    Map<Integer,Integer> position2FilterMap = new HashMap<>();
    /**
     * Id that means no restriction: a chosen course type with this id is left out of the params,
     * and empty type, free or attribute groups are sent as this value.
     */
    public final static int ALL_DEFAULT_VALUE = 0;
    private TabPagerAdapter adapter;
    private TopBarView mTopBarView;
    View fakeStatusBar;
    /**
     * 筛选项目选中id
     */
    private Map<String,Integer> filterChosenMap = new HashMap<>();
    /**
     * 筛选结果
     */
    private Map<String,String> commonFilterMap;
    public static CourseMainFragment newInstance(){
        return new CourseMainFragment();
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The arguments carry a pending classify and child classify to select. They go to the
        // presenter once and are then set to -1, so later visibility changes do not apply the same
        // selection again.
        if(isVisibleToUser&&getArguments()!=null){
            mPresenter.initClassify(getArguments().getInt(EXTRA_COURSE_CLASSIFY,-1),getArguments().getInt(EXTRA_COURSE_CHILD_CLASSIFY,-1));
            getArguments().putInt(EXTRA_COURSE_CLASSIFY,-1);
            getArguments().putInt(EXTRA_COURSE_CHILD_CLASSIFY,-1);
        }
    }

    @Override
    protected CourseMainPresenter onCreatePresenter() {
        return new CourseMainPresenter(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.main_course_main_fragment_layout);
        fakeStatusBar = getViewById(R.id.fake_status_bar);
        // Colours the status-bar placeholder with one of two colour resources, chosen by whether
        // the device runs API level 23 or higher.
        if(Build .VERSION.SDK_INT>=23){
            fakeStatusBar.setBackgroundResource(R.color.statusbar_color);
        }else {
            fakeStatusBar.setBackgroundResource(R.color.statusbar_color_K);
        }
        // Views are bound before listeners are registered, and both happen before initData starts
        // the presenter request whose callbacks use these views.
        initView();
        registerListener();
        initData();
    }
    @Override
    public void initView() {
        super.initView();
        filter = (LinearLayout) findViewById(R.id.filter_ll);
        mTabLayout = (TabLayout) findViewById(R.id.mtabLayout);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mNoNetworkLayout = (RelativeLayout) findViewById(R.id.rl_no_network);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition is set first because showFilterDialog and getParamsMap read it.
                // The presenter and the dialog's stored selection then learn of the new page
                // before that page's CourseFragment reloads.
                currentPosition = position;
                mPresenter.changePage(position);
                setFilterDialogChosenItem(position);
                ((CourseFragment)fragments.get(position)).reloadData();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Filled by initTabAndSelection. The page listener and the confirm handler cast each entry
        // to CourseFragment.
        fragments = new ArrayList<>();
    }

    /**
     * Stores, under the first filter group's name, the id of that group's child at the same index
     * as the page, so the dialog reopens with the tab's classify chosen. This relies on the first
     * group's children being in the same order as the tabs.
     */
    private void setFilterDialogChosenItem(int position) {
        if(filterBaseAttributes!=null&&filterBaseAttributes.size()>0){
            BaseAttributes baseAttributes = filterBaseAttributes.get(0);
            if(baseAttributes!=null){
                List<? extends BaseAttributes> baseAttributesList = baseAttributes.getChild();
                if(baseAttributesList!=null&&baseAttributesList.size()>0){
                    BaseAttributes classify =  filterBaseAttributes.get(0).getChild().get(position);
                    filterChosenMap.put(baseAttributes.getName(),classify.getId());
                }
            }

        }

    }

    private void initData() {
        mPresenter.getFilterInfo();
    }

    /**
     * 初始化tab和页面选中项
     * @param allClassify 所有分类数据
     * @param chosenPosition 选中项
     */
    @Override
    public void initTabAndSelection(List<BaseAttributes> allClassify,int chosenPosition,boolean hasData){
        // When hasData is false, the existing tabs are kept and only the selected page moves.
        if(!hasData){
            mViewPager.setCurrentItem(chosenPosition);
            return;
        }
        mViewPager.setVisibility(View.VISIBLE);
        mNoNetworkLayout.setVisibility(View.GONE);
        // The tabs are rebuilt: each classify yields a title, a position2FilterMap entry and a
        // CourseFragment for its id. For example, classifies [A id 5, B id 9] give tabs A and B
        // and the map {0→5, 1→9}.
        fragments.clear();
        ArrayList<String> titles    = new ArrayList<>();
        for(int i=0;i<allClassify.size();i++){
            //显示层级
            titles.add(allClassify.get(i).getName());
            //添加key,id键值对
            position2FilterMap.put(i,allClassify.get(i).getId());
            CourseFragment courseFragment = CourseFragment.newInstance(allClassify.get(i).getId());
            fragments.add(courseFragment);
        }
        // The child fragment manager is used because the pages live inside this fragment.
        // setupWithViewPager then links the tab strip to the pager.
        adapter = new TabPagerAdapter(getChildFragmentManager(), (ArrayList<Fragment>) fragments, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(chosenPosition);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // The filter bar routes through the presenter. Tapping the no-network layout repeats the
        // initial filter-info request.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showFilterDialog();
            }
        });
        mNoNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public void showFilterDialog() {
        // Does nothing until initFilterDialog has created the dialog. Before showing it, the
        // adapter is restored from filterChosenMap, passing the first group's child for the
        // current page with index 1, the same group index that replaceGroup uses elsewhere.
        if(filterDialog!=null){
            BaseAttributes baseAttributes = filterBaseAttributes.get(0);
            BaseAttributes attributes = baseAttributes.getChild().get(currentPosition);
            filterAdapter.restoreSelection(filterChosenMap,attributes,1);
            filterDialog.show();
        }
    }

    @Override
    public void showEmptyView() {
        mViewPager.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetworkView() {
        // initTabAndSelection hides this layout again once tabs arrive with data.
        mNoNetworkLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
    }

    @Override
    public void initFilterDialog(List<BaseAttributes> baseAttributes,int chosenPosition) {
        // The list is replaced on every call, but the dialog, the adapter and the reset and
        // confirm handlers are created only once. Those handlers read filterBaseAttributes at
        // click time, so they use the latest list.
        filterBaseAttributes = baseAttributes;
        if (filterDialog == null) {
            filterDialog = new groupdialog(getActivity());
            RecyclerView mRecyclerView = filterDialog.getRecyclerView();
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            filterAdapter = new FilterAdapter(mActivity);
            filterAdapter.setKeepSelection(true);
            filterAdapter.setToggleable(false);
            mRecyclerView.setAdapter(filterAdapter);
            filterDialog.getResetView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset puts the first group's first child into group index 1.
                    BaseAttributes baseAttributes1= filterBaseAttributes.get(0);
                    BaseAttributes attributes = baseAttributes1.getChild().get(0);
                    filterAdapter.setSelectedItem(attributes,1);
                }
            });
            //筛选结果确定
            filterDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager moves to the chosen classify first; setCurrentItem fires
                    // onPageSelected, which updates currentPosition. The adapter's ids then
                    // overwrite filterChosenMap, replacing the entry onPageSelected wrote. Finally
                    // the params and the parsed classify_id go to that page's CourseFragment.
                    List<List<BaseAttributes>> result = filterAdapter.getSelectedAttributes();
                    switchViewPage(result);
                    filterChosenMap = filterAdapter.getSelectedIdMap();
                    commonFilterMap = getParamsMap(result);
                    ((CourseFragment)fragments.get(currentPosition)).setFilterResult(commonFilterMap,Integer.parseInt(commonFilterMap.get("classify_id")));
                    filterDialog.dismiss();
                }
            });
        }
        // Set on every call. Selecting a classify in group 0 puts that classify into group 1.
        // Deselecting it puts a copy with the same name and id but no children there instead,
        // which needs the child to be a CourseClassifyData.
        filterAdapter.setOnChildSelectListener(new FilterAdapter.OnChildSelectListener() {
            @Override
            public void onChildSelected(int groupPosition, int childPosition, View v, boolean isSelected) {
                if(groupPosition==0){
                    if(isSelected){
                        filterAdapter.replaceGroup(filterBaseAttributes.get(0).getChild().get(childPosition),1);
                    }else {
                        CourseClassifyData courseClassifyData = (CourseClassifyData) filterBaseAttributes.get(0).getChild().get(childPosition);
                        CustomAttributes customAttributes = new CustomAttributes();
                        customAttributes.setName(courseClassifyData.getName());
                        customAttributes.setId(courseClassifyData.getId());
                        customAttributes.setChild(null);
                        filterAdapter.replaceGroup(customAttributes,1);
                    }
                }
            }
        });
        filterAdapter.setData(filterBaseAttributes);
        filterAdapter.selectChildAt(chosenPosition,0);
    }

    /**
     * Looks up the first-group choice by value in position2FilterMap and shows the first matching
     * index; with no match the page stays. For example, chosen id 9 with {0→5, 1→9} selects page
     * 1.
     */
    private void switchViewPage(List<List<BaseAttributes>> result) {
        if(result.size()>0){
            List<BaseAttributes> classify = result.get(0);
            if(classify!=null&&classify.size()>0){
                List keys = (List) getKey(position2FilterMap,classify.get(0).getId());
                if(keys!=null&&keys.size()>0) mViewPager.setCurrentItem((Integer) keys.get(0));
            }
        }
    }

    @Override
    public void changeClassify(BaseAttributes baseAttributes) {
        // Ignored until initFilterDialog has created the adapter.
        if(filterAdapter!=null){
            filterAdapter.replaceGroup(baseAttributes,1);
        }
    }

    /**
     *  获取筛选条件
     */
    public Map<String,String> getParamsMap(List<List<BaseAttributes>> result){
        // Groups are read by fixed index: 0 classify, 1 sub-classify, 2 course type, 3 free type,
        // 4 onward attributes. result therefore needs at least four entries.
        Map<String, String> params = new HashMap<>(result.size());
        //筛选条件分类选项
        List<BaseAttributes> classifyAttr = result.get(1);
        // When group 1 has no selection, or its choice has id -1, the classify id of the current
        // tab is used.
        if(classifyAttr!=null&&classifyAttr.size()>0){
                /**
                 * 二级分类id
                 */
                if(classifyAttr.get(0).getName().equalsIgnoreCase("全部")){
                    // A sub-classify named 全部 (all) falls back to the id selected in the first
                    // group.
                    params.put("classify_id", String.valueOf(result.get(0).get(0).getId()));
                }else {
                    int childClassifyId = classifyAttr.get(0).getId();
                    if(childClassifyId!=-1) params.put("classify_id", String.valueOf(childClassifyId));
                    else params.put("classify_id", String.valueOf(position2FilterMap.get(currentPosition)));
                }
        }else {
            /**
             * 一级分类id
             */
            params.put("classify_id", String.valueOf(position2FilterMap.get(currentPosition)));
        }
        /**
         * 课程类型
         */
        List<BaseAttributes> type = result.get(2);
        // A chosen type equal to ALL_DEFAULT_VALUE is left out entirely, while an empty group
        // sends 0.
        if(type!=null&&type.size()>0){
            int typeId = type.get(0).getId();
            if(typeId!=ALL_DEFAULT_VALUE) params.put("course_type", String.valueOf(typeId));
        }else {
            params.put("course_type", String.valueOf(ALL_DEFAULT_VALUE));
        }

        List<BaseAttributes>  free = result.get(3);
        if(free!=null&&free.size()>0){
            params.put("free_type", String.valueOf(free.get(0).getId()));
        }else {
            params.put("free_type", String.valueOf(ALL_DEFAULT_VALUE));
        }
        /**
         * 属性id
         */
        if(result.size()>4){
            // Each group from index 4 adds its chosen id, or 0 when empty, followed by a comma,
            // and the last comma is then removed. For example, choices [12], [], [30] give
            // "12,0,30".
            StringBuilder sb=new StringBuilder();
            for (int i = 4; i < result.size(); i++) {
                List<BaseAttributes> attr = result.get(i);
                if(attr!=null&&attr.size()!=0){
                    sb.append(result.get(i).get(0).getId()).append(",");
                }else {
                    sb.append(ALL_DEFAULT_VALUE).append(",");
                }
            }
            sb.deleteCharAt(sb.length()-1);
            params.put("attr_val_ids", sb.toString());
        }
        return params;
    }

    /**
     * 通过value获取键
     */
    public static Object getKey(Map map,Object value){
        // Collects every key whose value equals the given one, in the map's iteration order, and
        // returns them as a List typed as Object. An empty list means no key matched.
        List<Object> keyList=new ArrayList<>();
        for(Object getKey: map.keySet()){
            if(map.get(getKey).equals(value)){
                keyList.add(getKey);
            }
        }
        return keyList;
    }

    public Map<String,String> getChosenFilterMap(){
       // Null until a filter has been confirmed in the dialog.
       return commonFilterMap;
    }
}
