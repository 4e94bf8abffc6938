/*
 * Loads course lists page by page for a course view, filtered by a shared params map. The public
 * getItemData overloads either set classify_id or replace the whole map. The private pair then
 * writes the "page" key and sends the model's getItemData request through HttpManager.
 * handleCourseListResult advances mPage and tells the view to show the list, an empty state or an
 * error state, and whether more pages exist. retry reloads page 1 with the current filter and
 * shows the load view.
 */
package com.baijiayun.zhx.module_main.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.mvp.contract.CourseContract;
import com.baijiayun.zhx.module_main.mvp.module.CourseModel;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursePresenter extends CourseContract.ACoursePresenter {
    /**
     * Counts the pages already answered. mPage + 1 is the next page to request, and mPage == 1
     * after a reply marks the first page.
     */
    private int mPage = 1;
    private boolean initFinish = false;
    private boolean isEmpty;
    /**
     * Held by reference, so classify_id and page are written into whatever map was last passed to
     * getItemData(Map) or setDefaultFilter.
     */
    private Map<String,String> params = new HashMap<>();
    public CoursePresenter(CourseContract.ICourseView view) {
        this.mView = view;
        mModel = new CourseModel();
    }

    @Override
    public void getItemData(boolean isClear,boolean showLoading) {
        getItemData( params, isClear ,showLoading);
    }

    @Override
    public void getItemData(int classifyId) {
        // Other filter keys stay; only the classify changes, and loading restarts at page 1.
        params.put("classify_id", String.valueOf(classifyId));
        getItemData(params,true,true);
    }

    @Override
    public void getItemData(Map<String,String> params) {
        // Replaces the whole filter, so a classify_id set before is dropped unless the new map
        // carries it.
        this.params = params;
        getItemData(params,true,true);
    }

    @Override
    public void retry() {
        // Same as a clearing load with the load view, keeping the current filter.
        getItemData(true,true);
    }

    /**
     * isClear resets the page count, so page 1 is asked for, and drops the replies still awaited,
     * so that only the last page-1 reply fills the list. Otherwise the next page is asked for,
     * for example mPage 3 gives "page" = "4".
     */
    private void getItemData(Map<String,String> params,boolean isClear,boolean showLoading) {
        if (isClear){
            unSubscribe();
            mPage = 0;
        }
        params.put("page", String.valueOf(mPage + 1));
        getItemData(params,showLoading);
    }

    private void getItemData(Map<String,String> params,boolean showLoading) {
        isEmpty = false;
        HttpManager.getInstance().commonRequest(((CourseContract.ICourseModel) mModel).getItemData(params),
                new BJYNetObserver<ListItemResult<CommonCourseItemBean>>() {
                    @Override
                    public void onSuccess(ListItemResult<CommonCourseItemBean> commonCourseItemBeanListItemResult) {
                        handleCourseListResult(commonCourseItemBeanListItemResult);
                    }

                    // A failed page leaves mPage as it was, so the next non-clearing call asks for
                    // that page again.
                    @Override
                    public void onFail(ApiException e) {
                        // mPage counts loaded pages, so 0 means the first page failed
                        if (mPage == 0) {
                            ((CourseContract.ICourseView) mView).showErrorData();
                        }else {
                            ((CourseContract.ICourseView) mView).showToastMsg(AppUtils.getContext().getResources().getString(R.string.common_network_error));
                        }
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
                        if (showLoading) {
                            ((CourseContract.ICourseView) mView).showLoadView();
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        // Runs the base handling first, then shows the view's no-network state.
                        super.onNoNetwork();
                        ((CourseContract.ICourseView) mView).showNoNetWork();
                    }
                });
    }

    private void handleCourseListResult(ListItemResult<CommonCourseItemBean> commonCourseItemBeanListItemResult) {
        // mPage is advanced before the checks, and also on a null or empty reply. mPage == 1 here
        // means the reply was for page 1.
        mPage++;
        if (commonCourseItemBeanListItemResult == null) {
            // A null reply on page 1 shows the error view. On a later page the list stays, a
            // network-error toast is shown and loading is turned off.
            if (mPage == 1) {
                ((CourseContract.ICourseView) mView).showErrorData();
            } else {
                ((CourseContract.ICourseView) mView).showToastMsg(AppUtils.getContext().getResources().getString(R.string.common_network_error));
                ((CourseContract.ICourseView) mView).isLoadData(false);
            }
        } else {
            List<CommonCourseItemBean> dataList = commonCourseItemBeanListItemResult.getData().getList();
            // When there are no items, page 1 shows the no-data view. A later page shows the fixed
            // toast text and turns loading off.
            if (dataList == null || dataList.size() == 0) {
                if (mPage == 1) {
                    ((CourseContract.ICourseView) mView).showNoData();
                } else {
                    ((CourseContract.ICourseView) mView).showToastMsg("已是最后数据！");
                    ((CourseContract.ICourseView) mView).isLoadData(false);
                }
            } else {
                ((CourseContract.ICourseView) mView).SuccessData(dataList, mPage == 1);
                AppLogger.e("获取的大小111" + dataList.size());
                // SuccessData gets mPage == 1 as its first-page flag. A page with fewer than 10
                // items is taken as the last: 4 items turns loading off, 10 leaves it on. A final
                // full page is therefore followed by one empty request.
                if (dataList.size() < 10) {
                    ((CourseContract.ICourseView) mView).isLoadData(false);
                } else {
                    ((CourseContract.ICourseView) mView).isLoadData(true);
                }
            }
        }
    }

    public void setDefaultFilter(Map<String, String> params) {
        // A null map keeps the current filter.
        if (params != null) {
            this.params = params;
        }
    }
}
