/*
 * Loads live course lists page by page for the live course view. Every public getItemData call
 * works on one shared params map. It writes the next "page" into that map and sends the model's
 * getLiveItemData request through HttpManager. handleLiveListResult then advances mPage and tells
 * the view what to show: the list, an empty state or an error state, and whether more pages may be
 * loaded. A call with isClear set starts again from page 1.
 */
package com.baijiayun.zhx.module_main.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.mvp.contract.CourseContract;
import com.baijiayun.zhx.module_main.mvp.contract.CourseLiveContract;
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

public class CourseLivePresenter extends CourseLiveContract.ACoursePresenter {
    /**
     * Counts the pages already answered. The next request asks for mPage + 1, and after a reply
     * mPage == 1 marks the first page.
     */
    private int mPage = 1;
    private boolean initFinish = false;
    private boolean isEmpty;
    /**
     * The shared filter map sent with every request. It is held by reference, so the page and
     * range keys written here also change a map handed in by getItemData(Map) or setDefaultFilter.
     */
    private Map<String,String> params = new HashMap<>();
    public CourseLivePresenter(CourseLiveContract.ICourseView view) {
        this.mView = view;
        mModel = new CourseModel();
    }

    @Override
    public void getItemData(boolean isClear,boolean showLoading) {
        getItemData( params, isClear ,showLoading);
    }


    @Override
    public void getItemData(String range) {
        // The other filter keys stay as they are; only the range changes, and loading restarts at
        // page 1.
        params.put("range", range);
        getItemData( params,true,true);
    }

    @Override
    public void getItemData(Map<String,String> params) {
        // Replaces the whole filter, so a range set earlier is lost unless the new map carries it.
        this.params = params;
        getItemData( params,true,true);
    }

    private void getItemData(Map<String,String> params,boolean isClear,boolean showLoading) {
        if (isClear){
            // Zero makes the request below ask for page 1. For example, after three loaded pages a
            // clearing call sends "page" = "1" instead of "4".
            mPage = 0;
        }
        params.put("page", String.valueOf(mPage + 1));
        getItemData(params,showLoading);
    }

    private void getItemData(Map<String,String> params,boolean showLoading) {
        isEmpty = false;
        HttpManager.getInstance().commonRequest(((CourseContract.ICourseModel) mModel).getLiveItemData(params),
                new BJYNetObserver<ListItemResult<CommonCourseItemBean>>() {
                    @Override
                    public void onSuccess(ListItemResult<CommonCourseItemBean> commonCourseItemBeanListItemResult) {
                        handleLiveListResult(commonCourseItemBeanListItemResult);
                    }

                    // A failed request leaves mPage as it was, so the next non-clearing call asks
                    // for the same page again.
                    @Override
                    public void onFail(ApiException e) {
                        // mPage counts loaded pages, so 0 means the first page failed
                        if (mPage == 0) {
                            ((CourseLiveContract.ICourseView) mView).showErrorData();
                        }else {
                            ((CourseLiveContract.ICourseView) mView).showToastMsg(AppUtils.getContext().getResources().getString(R.string.common_network_error));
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
                        // With showLoading false the request runs without opening the load view.
                        if (showLoading) {
                            ((CourseLiveContract.ICourseView) mView).showLoadView();
                        }
                    }
                });
    }

    private void handleLiveListResult(ListItemResult<CommonCourseItemBean> commonCourseItemBeanListItemResult) {
        // mPage is counted before any check, so mPage == 1 below means this reply is for the first
        // page. It also advances on a null or empty reply.
        mPage++;
        if (commonCourseItemBeanListItemResult == null) {
            // A null reply on the first page shows the error state. On a later page the loaded
            // list stays, a network-error toast is shown and further loading is turned off.
            if (mPage == 1) {
                ((CourseLiveContract.ICourseView) mView).showErrorData();
            } else {
                ((CourseLiveContract.ICourseView) mView).showToastMsg(AppUtils.getContext().getResources().getString(R.string.common_network_error));
                ((CourseLiveContract.ICourseView) mView).isLoadData(false);
            }
        } else {
            List<CommonCourseItemBean> dataList = commonCourseItemBeanListItemResult.getData().getList();
            // When there are no items, the first page shows the no-data view. A later page shows
            // the fixed toast text and turns further loading off.
            if (dataList == null || dataList.size() == 0) {
                if (mPage == 1) {
                    ((CourseLiveContract.ICourseView) mView).showNoData();
                } else {
                    ((CourseLiveContract.ICourseView) mView).showToastMsg("已是最后数据！");
                    ((CourseLiveContract.ICourseView) mView).isLoadData(false);
                }
            } else {
                ((CourseLiveContract.ICourseView) mView).SuccessData(dataList, mPage == 1);
                AppLogger.e("获取的大小111" + dataList.size());
                // SuccessData gets mPage == 1 as its first-page flag. A page with fewer than 10
                // items is taken as the last one: 7 items turns loading off, 10 leaves it on.
                // After a final full page, one more request returns empty.
                if (dataList.size() < 10) {
                    ((CourseLiveContract.ICourseView) mView).isLoadData(false);
                } else {
                    ((CourseLiveContract.ICourseView) mView).isLoadData(true);
                }
            }
        }
    }

    public void setDefaultFilter(Map<String, String> params) {
        // A null map keeps the current filter instead of clearing it.
        if (params != null) {
            this.params = params;
        }
    }
}
