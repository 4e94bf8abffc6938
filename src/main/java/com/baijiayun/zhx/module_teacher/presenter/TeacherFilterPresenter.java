/*
 * Drives the teacher filter panel. getClassifyInfo loads categories and attribute groups into
 * source, then builds the tabs and the filter dialog rows. The view reports selections through
 * changeSelection and handleFilterClick, which keep currentPosition as the selected first-level
 * category index and refresh the second-level row. filterConfirm turns the dialog result into
 * request parameters and asks the view to switch to the fragment of the chosen category. Every
 * method that reads source needs getClassifyInfo to have succeeded first.
 */
package com.baijiayun.zhx.module_teacher.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_teacher.bean.TeacherFilterBean;
import com.baijiayun.zhx.module_teacher.contract.TeacherFilterContract;
import com.baijiayun.zhx.module_teacher.model.TeacherFilterModel;
import com.nj.baijiayun.module_common.bean.BaseAttributes;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherFilterPresenter extends TeacherFilterContract.ATeacherFilterPresenter {
    /**
     * The id sent when nothing is chosen, meaning "all".
     */
    public static final int ALL_DEFAULT_VALUE = 0;
    /**
     * An id equal to -1 is left out of the category parameter.
     */
    private static final int INVALID = -1;
    private TeacherFilterBean source;
    private boolean isChanged, initFinish;
    //旧的索引，当前索引
    private int prePosition, currentPosition;
    private int teacherClassify;
    private int teacherChildClassify;


    public TeacherFilterPresenter(TeacherFilterContract.ITeacherFilterView view) {
        mView = view;
        mModel = new TeacherFilterModel();
    }

    @Override
    public void getClassifyInfo() {
        HttpManager.getInstance().commonRequest(((TeacherFilterContract.ITeacherFilterModel) mModel).getFilterList(), new BJYNetObserver<TeacherFilterBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(TeacherFilterBean filterBean) {
                onFilterLoaded(filterBean);
            }

            private void onFilterLoaded(TeacherFilterBean filterBean) {
                // source is the same bean that initFilter then changes by inserting the two
                // category rows at the top of its filter list.
                source = filterBean;
                initFinish = true;
                initFilter(source, true);
                mView.closeLoadV();
            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });


    }

    @Override
    public void changeSelection(int currentPosition) {
        isChanged = true;
        this.currentPosition = currentPosition;
    }

    @Override
    public void showFilter() {
        // A non-negative position shows that category's children; a negative one sends the
        // second-level row with no children.
        if (isChanged) changeClassify(currentPosition >= 0);//这个地方判断了一下，然后做的切换
        mView.changeSelection(currentPosition);
        mView.showFilter();
    }

    @Override
    public void handleFilterClick(int position, boolean isFirst) {
        List<CustomAttributes> classifyBeans = source.getClassifyList();

        currentPosition = position;
        // Only positions inside the first-level list change the second-level row; higher positions
        // belong to attribute rows and only move currentPosition.
        if (position < classifyBeans.size()) { // 一级分类
            //切换二级分类<-- 在这个时候，二级分类是存在的
            changeClassify(isFirst);
        }
    }

    @Override
    public void filterConfirm(List<List<BaseAttributes>> result) {
        Map<String, String> paramsMap = getParamsMap(result);
        // The parameters are built before this check, but an empty first-level choice ends here
        // with no switch. If no category id matches, no switch happens either.
        List<BaseAttributes> firstList = result.get(0);
        if (firstList == null || firstList.isEmpty()) return;
        for (int i = 0; i < source.getClassifyList().size(); i++) {
            if (firstList.get(0).getId() == source.getClassifyList().get(i).getId()) {//如果一级分类Id等于当前列表的某一项,这个i就是当前的position索引
                ((TeacherFilterContract.ITeacherFilterView) mView).switchCurrentFragment(i, paramsMap);
                break;
            }
        }

    }

    /**
     * 改变二级分类
     */
    private void changeClassify(boolean showChild) {
        List<CustomAttributes> children = null;
        if (showChild) {
            // currentPosition must be a valid index into the category list here.
            children = source.getClassifyList().get(currentPosition).getChild();
        }
        mView.changeClassify(new CustomAttributes("二级分类", children));
    }

    /**
     * Resets both indexes to 0, then puts two rows ahead of the attribute groups: row 0 lists
     * every first-level category, and row 1 is the second-level placeholder named after the first
     * category. On a non-first call, one leading row is removed before the two are inserted.
     */
    private void initFilter(TeacherFilterBean bean, boolean isFirst) {
        currentPosition = 0;
        prePosition = 0;

        mView.initTabAndSelection(bean.getClassifyList());// 一级分类tab
        List<CustomAttributes> filterList = bean.getFilterList();//筛选的list
        if (!isFirst) filterList.remove(0);//如果不是第一次，去掉第一项
        filterList.add(0, new CustomAttributes("一级分类", bean.getClassifyList()));
        filterList.add(1, new CustomAttributes(bean.getClassifyList() == null ?
                "二级分类" : bean.getClassifyList().get(0).getName(), null));
        mView.initFilterDialog(filterList);
    }

    /**
     * Returns the index of the matching id, or 0 when the list is null or nothing matches.
     */
    private int getClassifyIndex(int classifyId, List<? extends BaseAttributes> classifyBeans) {
        if (classifyBeans != null) {
            for (int i = 0; i < classifyBeans.size(); i++) {
                if (classifyBeans.get(i).getId() == classifyId) return i;
            }
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Example: result [[5],[12],[3],[]] gives teacher_classfiy=12, because a valid child id
     * overwrites the parent, and attr_val_ids="3,0". An empty first list gives teacher_classfiy=0;
     * a first id of -1 gives no teacher_classfiy key at all.
     */
    public Map<String, String> getParamsMap(List<List<BaseAttributes>> result) {
        Map<String, String> paramsMap = new HashMap<>(result.size());
        List<BaseAttributes> firstList = result.get(0);
        List<BaseAttributes> childList = result.get(1);
        if (firstList != null && firstList.size() > 0) {
            int classifyId = firstList.get(0).getId();
            if (classifyId != INVALID) {
                paramsMap.put("teacher_classfiy", String.valueOf(classifyId));
                if (childList != null && childList.size() > 0) {
                    int childClassId = childList.get(0).getId();
                    if (childClassId != INVALID) {
                        paramsMap.put("teacher_classfiy", String.valueOf(childClassId));
                    }
                }
            }
        } else {
            paramsMap.put("teacher_classfiy", String.valueOf(ALL_DEFAULT_VALUE));
        }
        if (result.size() > 2) {
            StringBuilder attrValIds = new StringBuilder();
            for (int i = 2; i < result.size(); i++) {
                List<BaseAttributes> list1 = result.get(i);
                if (list1 != null && list1.size() != 0) {
                    attrValIds.append(result.get(i).get(0).getId()).append(",");
                } else {
                    //没有选择标签时，默认是全部。
                    attrValIds.append(ALL_DEFAULT_VALUE).append(",");
                }
            }
            // Drops the trailing comma. The loop always runs at least once here because result has
            // more than two entries.
            attrValIds.deleteCharAt(attrValIds.length() - 1);
            paramsMap.put("attr_val_ids", attrValIds.toString());
        }
        return paramsMap;
    }
}
