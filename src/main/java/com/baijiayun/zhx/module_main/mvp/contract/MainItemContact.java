/*
 * Contract for home page content: the presenter's getHomePageData asks the model for an IndexBean
 * wrapped in BaseResult, and the view, which extends MultiStateView, receives a bare IndexBean
 * through SuccessIndexData.
 */
package com.baijiayun.zhx.module_main.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_main.bean.IndexBean;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public interface MainItemContact {
    interface IMainItemModel extends BaseModel {
        Observable<BaseResult<IndexBean>> getHomePageData();
    }

    interface IMainItemView extends MultiStateView {
        void SuccessIndexData(IndexBean t);
    }

    abstract class IMainItemPresenter extends BasePresenter<IMainItemView, IMainItemModel> {

        public abstract void getHomePageData();

    }
}
