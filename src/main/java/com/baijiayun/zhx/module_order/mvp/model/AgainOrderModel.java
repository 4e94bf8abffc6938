/*
 * Supplies the order confirmation screen with RxJava Observables for shop details, coupons, order
 * placement, balance-recharge orders and the user's default address. Each Observable comes from
 * the OrderApiService instance that HttpManager returns. Most methods pass their arguments through
 * unchanged and leave subscribing to the caller. Only the default-address call reshapes its
 * response, turning an address list into a BaseResult that holds one chosen address.
 */
package com.baijiayun.zhx.module_order.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_order.api.OrderApiService;
import com.baijiayun.zhx.module_order.bean.CouponInfoBean;
import com.baijiayun.zhx.module_order.bean.DownOrderBean;
import com.baijiayun.zhx.module_order.bean.OrderDataResult;
import com.baijiayun.zhx.module_order.bean.OrderNumBean;
import com.baijiayun.zhx.module_order.bean.ShopInfoBean;
import com.baijiayun.zhx.module_order.mvp.contract.AgainOrderContract;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.InfoResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class AgainOrderModel implements AgainOrderContract.IAgainOrderModel {
    @Override
    public Observable<InfoResult<ShopInfoBean>> getShopInfo(Map<String, String> params) {
        return HttpManager.getInstance().getService(OrderApiService.class).getShopInfo(params);
    }

    @Override
    public Observable<BaseResult<CouponInfoBean>> getCouponList(int shop_id, int shop_type) {
        return HttpManager.getInstance().getService(OrderApiService.class).getCouponList(shop_id, shop_type);
    }

    @Override
    public Observable<OrderDataResult<DownOrderBean>> downOrder(Map<String, String> params) {
        return HttpManager.getInstance().getService(OrderApiService.class).downOrder(params);
    }

    @Override
    public Observable<BaseResult<OrderNumBean>> downRechargeBalanceOrder(Map<String, String> params) {
        return HttpManager.getInstance().getService(OrderApiService.class).downRechargeBalanceOrder(params);
    }

    @Override
    public Observable<BaseResult<AddressBean>> getDefaultAddress() {
        // The endpoint returns a list, but callers expect a single address, so the response is
        // mapped into a new BaseResult that keeps the message and takes its status from the list's
        // code.
        return HttpManager.getInstance().getService(OrderApiService.class).getDefaultAddress()
                .map(new Function<ListResult<AddressBean>, BaseResult<AddressBean>>() {

                    @Override
                    public BaseResult<AddressBean> apply(ListResult<AddressBean> listResult) throws Exception {
                        BaseResult<AddressBean> result = new BaseResult<>();
                        result.setMsg(listResult.getMsg());
                        result.setStatus(listResult.getCode());
                        result.setData(getDefaultAddress(listResult.getData()));
                        return result;
                    }
                });
    }

    /**
     * Returns the first entry flagged as default. For [A, B(default), C] it returns B, and for [A,
     * B] with no flag it returns A. For a null or empty list it returns null, which the presenter
     * treats as no address.
     */
    private AddressBean getDefaultAddress(List<AddressBean> list) {
        if (list != null && list.size() != 0) {
            for (AddressBean addressBean : list) {
                if (addressBean.isDefault()) {
                    return addressBean;
                }
            }
            return list.get(0);
        }
        return null;
    }
}
