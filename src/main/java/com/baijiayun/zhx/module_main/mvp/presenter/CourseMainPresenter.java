/*
 * Builds the course tabs and the filter dialog for the main course page. getFilterInfo loads
 * classifies, options and attributes together, and only until a source has been accepted.
 * handleFilterSource keeps the combined source and passes it to initFilter. initFilter picks the
 * tab and child that match the classify ids given to initClassify, then lays out the filter list
 * for the view. changePage and showFilterDialog track tab moves, so the dialog switches classify
 * only when the tab changed since it was last opened. initClassify may come before or after the
 * load: stored ids wait for the source, or are applied at once if it is already there.
 */
package com.baijiayun.zhx.module_main.mvp.presenter;

import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.basic.utils.NetUtil;
import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.baijiayun.zhx.module_main.bean.CourseOptBean;
import com.baijiayun.zhx.module_main.bean.MainPageCourseFilterSource;
import com.baijiayun.zhx.module_main.mvp.contract.CourseMainContranct;
import com.baijiayun.zhx.module_main.mvp.module.CourseMainModel;
import com.nj.baijiayun.module_common.bean.BaseAttributes;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseMainPresenter extends CourseMainContranct.ACourseMainPresenter {
    /**
     * Marks that no classify id was chosen; in that case the first tab and the first child are
     * selected.
     */
    public static final int INVALID = -1;
    private int mPage = 1;
    private boolean initFinish = false;
    /**
     * Classify and child ids set through initClassify, looked up by id in the loaded lists.
     */
    private int courseClassify = INVALID;
    private int courseChildClassify = INVALID;
    /**
     * The tab index now shown, and the tab index the filter dialog last matched. isChanged is set
     * by changePage and cleared when the dialog catches up.
     */
    private int currentPosition = 0;
    private int prePosition = 0;
    private boolean isChanged;
    private MainPageCourseFilterSource source;
    private Map<String, String> params = new HashMap<>();
    public CourseMainPresenter(CourseMainContranct.ICourseMainView view) {
        this.mView = view;
        mModel = new CourseMainModel();
    }

    /**
     * 获取筛选条件
     */
    @Override
    public void getFilterInfo() {
        // Once a source has been accepted, further calls do nothing. After an empty result
        // initFinish stays false, so a later call loads again.
        if (initFinish) return;
        // zip waits for all three requests and emits one combined source. If any of them fails,
        // the whole load fails and nothing is built.
        Observable.zip(
                ((CourseMainContranct.ICourseMainModel) mModel).getCourseClassify(),
                ((CourseMainContranct.ICourseMainModel) mModel).getCourseOpt(),
                ((CourseMainContranct.ICourseMainModel) mModel).getCourseAttr(), new Function3<BaseResult<List<CourseClassifyData>>, BaseResult<CourseOptBean>, ListResult<CustomAttributes>, MainPageCourseFilterSource>() {

                    @Override
                    public MainPageCourseFilterSource apply(BaseResult<List<CourseClassifyData>> listBaseResult, BaseResult<CourseOptBean> courseOptBeanBaseResult, ListResult<CustomAttributes> customAttributesListResult) throws Exception {
                        // isLiveCourseType is read here, when the replies are combined.
                        // setLiveCourseType must therefore come before the replies arrive to
                        // affect the source.
                        return MainPageCourseFilterSource.initWithSource(listBaseResult.getData(),
                                courseOptBeanBaseResult.getData(),
                                customAttributesListResult.getData(), isLiveCourseType);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // doOnError runs on the main thread before the error reaches the subscriber. The
                // no-network view is shown only when the device reports no connection.
                if (!NetUtil.isConnected(AppUtils.getContext())) {
                    ((CourseMainContranct.ICourseMainView) mView).showNoNetworkView();
                }
            }
        }).subscribe(new BJYNetObserver<MainPageCourseFilterSource>() {
                    @Override
                    public void onSuccess(MainPageCourseFilterSource mainPageCourseFilterSource) {
                        handleFilterSource(mainPageCourseFilterSource);
                    }

                    // The loading view opened in onPreRequest is closed on this path as well as
                    // after a good result.
                    @Override
                    public void onFail(ApiException e) {
                        ((CourseMainContranct.ICourseMainView) mView).showToastMsg(e.getMessage());
                        ((CourseMainContranct.ICourseMainView) mView).closeLoadV();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onPreRequest() {
                        ((CourseMainContranct.ICourseMainView) mView).showLoadV();
                    }
                });
    }

    /**
     * The result counts as empty when the classify list is empty, since the tabs and the filter
     * are built from its entries. In that case source and initFinish stay unset.
     */
    private void handleFilterSource(MainPageCourseFilterSource mainPageCourseFilterSource) {
        if (mainPageCourseFilterSource == null || mainPageCourseFilterSource.getClassify().size() == 0) {
            ((CourseMainContranct.ICourseMainView) mView).showEmptyView();
        } else {
            source = mainPageCourseFilterSource;
            // initFinish is set before initFilter, so any later initClassify call rebuilds the
            // filter at once.
            initFinish = true;
            initFilter(source,true);
            ((CourseMainContranct.ICourseMainView) mView).closeLoadV();
        }
    }

    private void initFilter(MainPageCourseFilterSource mainPageCourseFilterSource, boolean isInit) {
        // Index 0 is the default tab. getClassifyIndex also returns 0 for an id that is not in the
        // list.
        int classifyIndex = 0;
        if (courseClassify != INVALID) {
            classifyIndex = (getClassifyIndex(courseClassify, mainPageCourseFilterSource.getClassify()));
        }

        // Both positions are made equal, so showFilterDialog sees no pending tab change right
        // after a rebuild.
        currentPosition = prePosition =classifyIndex;
        ((CourseMainContranct.ICourseMainView) mView).initTabAndSelection(mainPageCourseFilterSource.getClassify(),
                classifyIndex,isInit);
        // The chosen classify; its own children are searched for the child id.
        BaseAttributes parent = mainPageCourseFilterSource.getClassify().get(classifyIndex);
        int childIndex = 0;
        if (courseChildClassify != INVALID) {
            childIndex=  getClassifyIndex(courseChildClassify, parent.getChild());
        }

        // This is the source's own list, changed in place, so entries added here are still there
        // on the next initFilter call.
        List<BaseAttributes> courseFilter = mainPageCourseFilterSource.getFilter();
        // on re-init, drop the two classify entries added last time
        if (!isInit && courseFilter.size() > 1) {
            // Index 1 is removed first so that index 0 still points to the old label entry:
            // [label, parent, A, B] becomes [label, A, B] and then [A, B].
            courseFilter.remove(1);
            courseFilter.remove(0);
        }
        // After the two inserts the list reads: label entry, chosen classify, then the original
        // filters.
        courseFilter.add(0, parent);
        // The label entry holds every classify as its children, under a fixed name.
        CustomAttributes classifyFilter=new CustomAttributes();
        classifyFilter.setName("课程分类");
        classifyFilter.setChild(mainPageCourseFilterSource.getClassify());
        courseFilter.add(0,classifyFilter);

        ((CourseMainContranct.ICourseMainView) mView).initFilterDialog(courseFilter, childIndex);
    }

    /**
     * Changes what initWithSource receives, and stops showFilterDialog from switching classify.
     */
    private boolean isLiveCourseType = false;

    @Override
    public void initClassify(int classify, int childClassify) {
        courseClassify = classify;
        courseChildClassify = childClassify;
        // Before the source has loaded, the ids only wait in the fields; handleFilterSource
        // applies them later.
        if (initFinish) {
            initFilter(source,false);
        }
    }

    @Override
    public void changePage(int position) {
        // Example: from tab 0, changePage(2) leaves prePosition 0 and currentPosition 2, so the
        // next showFilterDialog switches to classify 2.
        isChanged = true;
        prePosition = currentPosition;
        currentPosition = position;
    }

    @Override
    public void showFilterDialog() {
        // Acts only on a change since the last dialog. This needs a loaded source, because the
        // classify is read from it by currentPosition. In live course mode the classify is not
        // switched and the dialog is just shown.
        if (prePosition != currentPosition
                && isChanged) {
            isChanged = false;
            prePosition = currentPosition;
            if (!isLiveCourseType) {
                mView.changeClassify(source.getClassify().get(currentPosition));
            }
        }
        mView.showFilterDialog();
    }

    /**
     * Searches the list in order by id. A null list or a missing id gives 0; for example, id 5 in
     * ids [3, 5, 8] gives 1 and id 9 gives 0.
     */
    private int getClassifyIndex(int classify, List<? extends BaseAttributes> listClassify) {
        if (listClassify != null)
            for (int i = 0; i < listClassify.size(); i++) {
                if (listClassify.get(i).getId() == classify) {
                    return i;
                }
            }
        return 0;
    }

    public void setFilter(Map<String, String> params) {
        this.params = params;
    }

    public void setLiveCourseType(boolean liveCourseType) {
        isLiveCourseType = liveCourseType;
    }

}
