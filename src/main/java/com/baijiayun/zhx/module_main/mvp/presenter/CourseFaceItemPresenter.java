/*
 * Drives a paged face-course list. It builds a query map of page, classify_id and free_type,
 * requests it through CourseFaceItemModel, and sends results, empty states and errors to the view.
 * mPage holds the paging state: a refresh resets it to 1, and each successful response moves it on
 * by one. Until the first refresh it is 0, so a first load that is not a refresh sends page 0.
 */
package com.baijiayun.zhx.module_main.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.bean.CourseFaceBean;
import com.baijiayun.zhx.module_main.bean.CourseFilterResult;
import com.baijiayun.zhx.module_main.mvp.contract.CourseFaceContract;
import com.baijiayun.zhx.module_main.mvp.module.CourseFaceItemModel;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseFaceItemPresenter extends CourseFaceContract.AbstractCourseFacePresenter {


    private CourseFilterResult mResult;
    /**
     * This is the next page to request, and it goes up after every successful response, even an
     * empty one.
     */
    private int mPage;
    private int classifyId;
    private int freeType;
    private boolean initFinish = false;
    private boolean isEmpty;
    /**
     * getFaceList(boolean) reuses this map. The Map overload replaces it with the caller's own
     * map, and later calls then write into that map.
     */
    private Map<String, String> params;


    public CourseFaceItemPresenter(CourseFaceContract.ICourseFaceView view) {
        mResult = CourseFilterResult.defaultResult(2);
        mPage = 0;
        params = new HashMap<>();
        mView = view;
        mModel = new CourseFaceItemModel();
    }

    @Override
    public void getFaceList(int classifyId, int freeType, boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }

        // A negative id or type keeps the previous value, and both start at 0. For example,
        // getFaceList(5, -1, true) sends page 1, classify_id 5 and free_type 0.
        if (classifyId >= 0) {
            this.classifyId = classifyId;
        }
        if (freeType >= 0) {
            this.freeType = freeType;
        }
        params.put("page", String.valueOf(mPage));
        params.put("classify_id", String.valueOf(this.classifyId));
        params.put("free_type", String.valueOf(this.freeType));
        getList(params, isRefresh);
    }

    @Override
    public void getFaceList(boolean isRefresh) {
        getFaceList(params, isRefresh);
    }

    @Override
    public void getFaceList(Map<String, String> params, boolean isRefresh) {
        this.params = params;
        if (isRefresh) {
            mPage = 1;
        }
        params.put("page", String.valueOf(mPage));
        getList(params, isRefresh);
    }

    private void getList(Map<String, String> params, boolean isRefresh) {
        // onPreRequest shows the loading view before the request goes out, and each Disposable is
        // passed to addSubscribe.
        HttpManager.getInstance().commonRequest(((CourseFaceContract.ICourseFaceModule) mModel).getFaceList(params), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(Object o) {
                handleListResult((ListItemResult<CourseFaceBean>) o);
            }

            @Override
            public void onFail(ApiException error) {
                mView.showToastMsg(error.getMessage());
                mView.showErrorData();
            }

            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onComplete() {

            }

            public void handleListResult(ListItemResult<CourseFaceBean> beans) {
                // mPage goes up before the list is checked. After a refresh that returns 7 items,
                // mPage is 2 and load-more is switched off, while 10 or more items leave it on.
                mPage++;
                List<CourseFaceBean> list = beans.getList();
                if (list != null && list.size() != 0) {
                    mView.dataSuccess(list, isRefresh);
                    AppLogger.e("获取的大小111" + list.size());

                    // a page with fewer than 10 items is the last one
                    if (list.size() < 10) {
                        mView.isLoadData(false);
                    } else {
                        mView.isLoadData(true);
                    }

                } else {
                    // A null or empty list shows the no-data view whether or not this was a
                    // refresh, and isLoadData is not called.
                    mView.showNoData();
                }

            }
        });

    }

    @Override
    public void retry() {

    }


}
