/*
 * Drives the order confirmation screen. It loads the shop item and, when needed, the default
 * delivery address, then the coupon list. It keeps the chosen address and coupon, recomputes the
 * payable price and finally places the order. getPageInfo must run first, because getCouponList
 * and the price calculation read mShopInfo, which is set only when the shop request succeeds. The
 * coupon request is started from the shop-info callback, and the loading view opened by
 * getPageInfo is closed when the coupon request completes or fails. Every subscription is passed
 * to addSubscribe.
 */
package com.baijiayun.zhx.module_order.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_order.bean.CouponInfoBean;
import com.baijiayun.zhx.module_order.bean.DownOrderBean;
import com.baijiayun.zhx.module_order.bean.OrderDataResult;
import com.baijiayun.zhx.module_order.bean.ShopInfoBean;
import com.baijiayun.zhx.module_order.mvp.contract.AgainOrderContract;
import com.baijiayun.zhx.module_order.mvp.model.AgainOrderModel;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.InfoResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AgainOrderPresenter extends AgainOrderContract.IAgainOrderPresenter {

    /**
     * Holds the last coupon response. It is null until the coupon request succeeds and is handed
     * unchanged to the selection dialog.
     */
    private CouponInfoBean mCouponInfo;
    /**
     * The coupon currently applied. Null means no coupon, which postOrder sends as coupon_id 0.
     */
    private CouponInfoBean.CouponBean selectedCoupon;
    /**
     * The delivery address. While it is null, postOrder refuses online and type 3 orders.
     */
    private AddressBean mSelectedAddress;
    /**
     * The shop item from the last successful getPageInfo call; getCouponList and getPayPrice both
     * dereference it.
     */
    private ShopInfoBean mShopInfo;

    public AgainOrderPresenter(AgainOrderContract.IAgainOrderView view) {
        mView = view;
        mModel = new AgainOrderModel();
    }

    @Override
    public void getPageInfo(int id, boolean isOnline, int type, int spell_id, int group_id) {
        // Online items and type 3 items need delivery, so the address is requested alongside the
        // shop info. The non-short-circuit | evaluates both sides.
        if (isOnline | type == 3) {
            getAddressInfo();
        }
        Map<String, String> params = new HashMap<>();
        int requestType = type;
        // The shop-info endpoint receives type 7 as 1, but the original type is still used in the
        // callback and in postOrder. For example, type 7 requests with type=1, and the callback's
        // switch then takes the course branch.
        if (type == 7) {
            requestType = 1;
        }
        params.put("shop_id", String.valueOf(id));
        params.put("type", String.valueOf(requestType));
        // A spell_id of -1 means no group purchase, so neither group field is sent. Otherwise
        // spell_id and group_id are always sent together.
        if (spell_id != -1) {
            params.put("spell_id", String.valueOf(spell_id));
            params.put("group_id", String.valueOf(group_id));
        }
        HttpManager.getInstance().commonRequest(
                mModel.getShopInfo(params),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleShopInfo((InfoResult<ShopInfoBean>) result);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        mView.loadingFail();
                        mView.closeLoadV();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleShopInfo(InfoResult<ShopInfoBean> result) {
                        mShopInfo = result.getInfo();

                        mView.showContent(mShopInfo);
                        // Group members and the member count are shown only for spell items.
                        if (mShopInfo.isSpell()) {
                            mView.showGroupInfo(mShopInfo.getUserList(), mShopInfo.getUser_num());
                        }
                        // The switch uses the caller's type, not requestType. Types 3 and 4
                        // request coupons with that type. Every other type passes the server's
                        // course_type, which getCouponShopType reduces to 1 unless it is 3 or 4.
                        switch (type) {
                            case 3:
                                mView.showBooksContent(mShopInfo);
                                getCouponList(type);
                                break;
                            case 4:
                                mView.showLibraryContent(mShopInfo);
                                getCouponList(type);
                                break;
                            default:
                                mView.showCourseContent(mShopInfo);
                                //获取优惠券折扣信息
                                getCouponList(mShopInfo.getCourse_type());
                                break;
                        }
                    }
                });
    }

    private void getAddressInfo() {
        HttpManager.getInstance().commonRequest(
                mModel.getDefaultAddress(),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleAddressResult((BaseResult<AddressBean>) result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPreRequest() {

                    }

                    private void handleAddressResult(BaseResult<AddressBean> result) {
                        AddressBean data = result.getData();
                        // The result is stored even when null, so a missing default address keeps
                        // postOrder blocked until handleSelectAddress supplies one.
                        mSelectedAddress = data;
                        if (data == null) {
                            mView.showEmptyAddress(true);
                        } else {
                            mView.showAddress(data);
                        }
                    }
                });
    }


    @Override
    public void getCouponList(int type) {
        // Reads mShopInfo.getId(), so this call must come after a shop-info response has been
        // stored. The shop type is narrowed to 3, 4 or 1 by getCouponShopType.
        HttpManager.getInstance().commonRequest(
                mModel.getCouponList(mShopInfo.getId(), getCouponShopType(type)),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleCouponResult((BaseResult<CouponInfoBean>) result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        mView.closeLoadV();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {
                        // The completion path and the failure path both close the loading view
                        // that getPageInfo opened, which ends the page load.
                        mView.closeLoadV();
                    }

                    @Override
                    public void onPreRequest() {

                    }


                    private void handleCouponResult(BaseResult<CouponInfoBean> result) {
                        mCouponInfo = result.getData();

                        // Shows the counts of usable and unusable coupons, treating a missing list
                        // as zero.
                        mView.showCouponInfo(
                                mCouponInfo.getIs_can__use() == null ? 0 : mCouponInfo.getIs_can__use().size(),
                                mCouponInfo.getIs_notcan_use() == null ? 0 : mCouponInfo.getIs_notcan_use().size()
                        );

                        //默认选中第一个
                        selectedCoupon = null;
                        // The previous selection is cleared first. Then the first usable coupon is
                        // applied through handleSelectCoupon, which also updates the discount
                        // display and the price.
                        if (mCouponInfo.getIs_can__use() != null && mCouponInfo.getIs_can__use().size() > 0) {
                            handleSelectCoupon(mCouponInfo.getIs_can__use().get(0));
                        }
                    }
                });
    }

    @Override
    public void postOrder(int id, int type, boolean isOnline) {
        // Passing -1 for both ids means neither group_id nor spell_id is added.
        postOrder(id, type, isOnline, -1, -1);
    }

    @Override
    public void postOrder(int id, int type, boolean isOnline, int spell_id, int group_id) {
        // This is the same delivery rule as in getPageInfo. Without an address the order is not
        // sent, and the view shows a toast instead.
        if ((isOnline | type == 3) && (null == mSelectedAddress)) {
            mView.showAddressEmptyToast();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", String.valueOf(id));
        params.put("tag_type", "2");
        // Unlike the shop-info request, type 7 is kept here, as are 3, 4 and 6; any other type
        // becomes 1.
        params.put("order_type", String.valueOf(getOrderShopType(type)));
        // coupon_id carries the coupon's per-user id, or 0 when no coupon is chosen.
        if (null != selectedCoupon) {
            params.put("coupon_id", String.valueOf(selectedCoupon.getCoupon_user_id()));
        } else {
            params.put("coupon_id", "0");
        }
        if (null != mSelectedAddress) {
            params.put("address_id", String.valueOf(mSelectedAddress.getId()));
        }
        if (group_id != -1) {
            params.put("group_id", String.valueOf(group_id));
        }
        if (spell_id != -1) {
            params.put("spell_id", String.valueOf(spell_id));
        }

        HttpManager.getInstance().commonRequest(
                mModel.downOrder(params),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleOrderResult((OrderDataResult<DownOrderBean>) result);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The failure toast shows originMessage rather than getMessage.
                        mView.showToastMsg(e.originMessage);
                        mView.closeLoadV();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleOrderResult(OrderDataResult<DownOrderBean> result) {
                        mView.closeLoadV();
                        // The order data is nested in result.getData().getInfo(). If the info is
                        // null, the loading view is closed but the screen does not navigate
                        // anywhere.
                        DownOrderBean downOrderBean = result.getData().getInfo();
                        if (downOrderBean != null) {
                            // A zero-price order goes straight to payFinished. Any other order
                            // opens payment with its order number, price and shop type, then this
                            // screen refreshes.
                            if (downOrderBean.isZeroBuy()) {
                                mView.payFinished(id, type);
                            } else {
                                mView.startPayActivity(downOrderBean.getOrder_number(), downOrderBean.getOrder_price(), downOrderBean.getShop_type());
                                mView.refresh();
                            }
                        }
                    }
                });
    }

    @Override
    public void showCouponDialog() {
        // Passes the raw coupon response, which is null before coupons have loaded, together with
        // the current choice so the dialog can mark it.
        mView.showCouponSelectDialog(mCouponInfo, selectedCoupon);
    }

    @Override
    public void showShopLayout(int type) {
        // Types 1, 6 and 7 share the course layout, while 3 and 4 each have their own. Any other
        // value leaves the layout unchanged.
        switch (type) {
            case 1:
                mView.showCourseLayout();
                break;
            case 7:
                mView.showCourseLayout();
                break;
            case 6:
                mView.showCourseLayout();
                break;
            case 3:
                mView.showBooksLayout();
                break;
            case 4:
                mView.showLibraryLayout();
                break;

        }
    }

    @Override
    public void handleSelectAddress(AddressBean bean) {
        // The chosen address replaces the default one, and postOrder sends it as address_id.
        mSelectedAddress = bean;
        mView.showAddress(bean);
    }

    @Override
    public void handleSelectCoupon(CouponInfoBean.CouponBean bean) {
        // Passing null removes the coupon: the discount row is hidden and the price is recomputed
        // with no deduction.
        selectedCoupon = bean;
        if (null != bean) {
            mView.showCouponDiscount(bean.getAccount());
        } else {
            mView.hideCouponDiscount();
        }
        mView.showPayPrice(getPayPrice(bean));
    }

    /**
     * Spell items take the spell discount off the regular price; other items use the VIP price
     * when isVip holds. The coupon amount is then subtracted. For example, price 100 with spell
     * discount 20 and coupon 15 gives 65, and a non-spell VIP price of 80 with no coupon gives 80.
     */
    private int getPayPrice(CouponInfoBean.CouponBean item) {
        int couponMoney= (null == item) ? 0 : item.getAccount();
        if(mShopInfo.isSpell()){
            return mShopInfo.getPrice()-mShopInfo.getSpell_discout() - couponMoney ;
        }
        return (mShopInfo.isVip() ? mShopInfo.getVip_price() : mShopInfo.getPrice()) - couponMoney;
    }

    /**
     * The coupon lookup distinguishes only 3 and 4. Every other type, including 6, 7 or a server
     * course_type such as 2, maps to 1.
     */
    private int getCouponShopType(int type) {
        switch (type) {
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Keeps 3, 4, 6 and 7 as the order type and maps any other value to 1, so 2 becomes 1.
     */
    private int getOrderShopType(int type) {
        switch (type) {
            case 3:
                return 3;
            case 4:
                return 4;
            case 7:
                return 7;
            case 6:
                return 6;
            default:
                return 1;
        }
    }
}
