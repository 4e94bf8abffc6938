/*
 * Declares the coupon list contract. The model fetches coupons as an RxJava Observable from a
 * parameter map, and the presenter has two getCouponList overloads. The view receives each batch
 * together with whether it extends the list it already shows.
 */
package com.baijiayun.zhx.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_user.bean.CouponBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface CouponContract {
    interface ICouponView extends MultiStateView {
        void dataSuccess(List<CouponBean> couponBeans, boolean isLoadMore);
        /**
         * This is a separate callback that tells the view whether more pages remain, apart from
         * the items it has been given.
         */
        void loadFinish(boolean hasMore);
    }

    interface ICouponModel extends BaseModel {
        Observable<ListItemResult<CouponBean>> getCoupon(Map<String, String> map);
    }

    abstract class ICouponPresenter extends BasePresenter<ICouponView, ICouponModel> {
        public abstract void getCouponList(boolean isRefresh,boolean isShowDialog);
        public abstract void getCouponList(int isHave);
    }
}
