/*
 * Defines the model, view and presenter roles of the MVP order-placement screen. The presenter is
 * bound to IAgainOrderView and IAgainOrderModel through BasePresenter. It loads page data with
 * getPageInfo, picks a layout for each shop type, handles coupon and address selection, and
 * submits the order. The model supplies each of these as an RxJava Observable of a result wrapper.
 * The view renders each piece and finally starts payment with an order number, a shop type and a
 * pay type.
 */
package com.baijiayun.zhx.module_order.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_order.bean.CouponInfoBean;
import com.baijiayun.zhx.module_order.bean.DownOrderBean;
import com.baijiayun.zhx.module_order.bean.OrderDataResult;
import com.baijiayun.zhx.module_order.bean.OrderNumBean;
import com.baijiayun.zhx.module_order.bean.ShopInfoBean;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.InfoResult;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupUserItem;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface AgainOrderContract {

  interface IAgainOrderModel extends BaseModel {
    Observable<BaseResult<AddressBean>> getDefaultAddress();

    /**
     * Takes the request as a string map of keys; PriceFreeInterceptor, for example, fills shop_id,
     * order_type, tag_type and coupon_id.
     */
    Observable<OrderDataResult<DownOrderBean>> downOrder(Map<String, String> information);

    Observable<InfoResult<ShopInfoBean>> getShopInfo(Map<String, String> information);

    /**
     * Coupons are paged by index and size, while the presenter's getCouponList takes only the page
     * index.
     */
    Observable<BaseResult<CouponInfoBean>> getCouponList(int pageIndex, int pageSize);

    Observable<BaseResult<OrderNumBean>> downRechargeBalanceOrder(Map<String, String> information);

  }

  interface IAgainOrderView extends BaseView {

    void showEmptyAddress(boolean isEmpty);

    void showLibraryLayout();

    void showCourseLayout();

    void showBooksLayout();

    void showAddressEmptyToast();

    void refresh();

    void showBooksContent(ShopInfoBean bean);

    void showContent(ShopInfoBean bean);

    void showLibraryContent(ShopInfoBean bean);

    void showCourseContent(ShopInfoBean bean);

    void showAddress(AddressBean bean);

    /**
     * The pay type is a string here, while the second postOrder overload takes it as an int.
     */
    void startPayActivity(String orderNo, int shopType, String payType);

    void showCouponInfo(int total, int couponId);

    void showCouponDiscount(int price);

    void hideCouponDiscount();

    /**
     * Receives the full coupon list together with the coupon currently chosen, so the dialog can
     * mark the current selection.
     */
    void showCouponSelectDialog(CouponInfoBean couponInfo, CouponInfoBean.CouponBean couponBean);

    void showGroupInfo(List<GroupUserItem> infoList, int groupId);

    void payFinished(int orderId, int groupStatus);

    void showPayPrice(int originPrice);

    void loadingFail();
  }

  abstract class IAgainOrderPresenter extends BasePresenter<IAgainOrderView, IAgainOrderModel> {
    public abstract void showShopLayout(int type);

    public abstract void getPageInfo(int shopType, boolean isPostImage, int shopId, int loadingType, int groupId);

    public abstract void getCouponList(int pageIndex);

    public abstract void handleSelectCoupon(CouponInfoBean.CouponBean coupon);

    public abstract void showCouponDialog();

    public abstract void handleSelectAddress(AddressBean bean);

    /**
     * There are two overloads: this one takes a shop type, and the other takes a coupon id, a
     * group id and an int pay type instead.
     */
    public abstract void postOrder(int shopId, int shopType, boolean clickWithImages);

    public abstract void postOrder(int shopId, int couponId, boolean clickWithImages, int groupId, int payType);
  }
}
