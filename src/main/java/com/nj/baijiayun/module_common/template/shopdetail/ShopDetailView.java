/*
 * Callbacks a product detail screen implements: collect state, share data and coupon collection
 * results for the presenter, plus layouts for normal buying, materials, sales, group buying and
 * two forms of order confirmation.
 */
package com.nj.baijiayun.module_common.template.shopdetail;

import com.baijiayun.basic.mvp.MultiStateView;
import com.nj.baijiayun.module_common.bean.CouponBean;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;

import java.util.List;

public interface ShopDetailView extends MultiStateView {

    void showNormalBuyLayout();

    void showDatumLayout(String contentFileUrl, int count);

    void showSalesLayout(List<CouponBean> couponBeans, int freightTotal, int promotionFreightTotal, boolean havePromotion, int groupId, GroupBuyBean groupBuy, boolean isBuyLimit);

    void showGroupBottomLayout(int price, int mType);

    void confirmOrder(int mType, boolean isPromotion, int freightTotal, int salesId);

    void confirmOrder(int mType, int id, boolean isPromotion, int freightTotal, int salesId, int promotionFreightTotal);

    /**
     * isContinueGet is 0 when the server reply lacked the field.
     */
    void handleCouponCollect(int action, int isContinueGet);

    void showStarResult(boolean isStar);

    void postResult();

    void share(ShareInfo data);
}
