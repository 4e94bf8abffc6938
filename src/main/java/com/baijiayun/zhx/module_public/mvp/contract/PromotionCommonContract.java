/*
 * Declares the roles for a paged promotion list on the shared refresh template. The model fetches
 * a page by type, page number and count and returns it as a ListResult of PromotionBean. The
 * abstract presenter binds that result type to IPromotionCommonView and only forwards its view to
 * RefreshPresenter.
 */
package com.baijiayun.zhx.module_public.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.zhx.module_public.bean.PromotionBean;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshPresenter;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshView;

import io.reactivex.Observable;

public interface PromotionCommonContract {
    interface IPromotionCommonModel extends BaseModel {
        Observable<ListResult<PromotionBean>> getPromotionList(int type, int page, int count);
    }

    interface IPromotionCommonView extends RefreshView<PromotionBean> {
    }

    abstract class APromotionCommonPresenter extends RefreshPresenter<PromotionBean, ListResult<PromotionBean>, IPromotionCommonView, IPromotionCommonModel> {
        public APromotionCommonPresenter(IPromotionCommonView view) {
            super(view);
        }
    }
}
