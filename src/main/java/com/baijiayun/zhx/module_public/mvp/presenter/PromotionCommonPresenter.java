/*
 * Supplies paged promotion lists to a refreshable list screen: the base presenter, built with the
 * view, calls getListObservable, which asks PromotionCommonModel for each page.
 */
package com.baijiayun.zhx.module_public.mvp.presenter;

import com.baijiayun.zhx.module_public.bean.PromotionBean;
import com.baijiayun.zhx.module_public.mvp.contract.PromotionCommonContract;
import com.baijiayun.zhx.module_public.mvp.model.PromotionCommonModel;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;

import io.reactivex.Observable;

public class PromotionCommonPresenter extends PromotionCommonContract.APromotionCommonPresenter {

    public PromotionCommonPresenter(PromotionCommonContract.IPromotionCommonView mView) {
        super(mView);
        this.mModel = new PromotionCommonModel();
    }

    @Override
    public Observable<RefreshList<PromotionBean>> getListObservable(int page, int pageSize) {
        // The cast through raw Observable returns the model's stream as RefreshList<PromotionBean>
        // with no compile-time type check, so a mismatch only appears when items are read.
        return (Observable<RefreshList<PromotionBean>>) (Observable) mModel.getPromotionList(pageSize,page,10);
    }
}
