/*
 * Intercepts router navigation to "/order/again". For a free item that needs no shipping address,
 * it places the order at once instead of letting navigation go on. process reads the price, shop
 * id, shop type and need_address from the postcard extras. The direct path sends a down-order
 * request through AgainOrderModel, and on a 200 response it interrupts navigation and posts an
 * RxOrderMessage on RxBus. Any other route, any priced item and any item that needs an address
 * continues unchanged.
 */
package com.baijiayun.zhx.module_order.interceptor;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.module_order.bean.DownOrderBean;
import com.baijiayun.zhx.module_order.bean.OrderDataResult;
import com.baijiayun.zhx.module_order.mvp.model.AgainOrderModel;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Priority 3 sets where this interceptor runs in the router's interceptor chain relative to the
 * others.
 */
@Interceptor(priority = 3)
public class PriceFreeInterceptor implements IInterceptor {
  private WeakReference<Context> mContext;

  @Override
  public void process(Postcard postcard, InterceptorCallback callback) {
    if ("/order/again".equals(postcard.getPath())) {
      Bundle bundle = postcard.getExtras();
      // A missing price defaults to 0, so an extras bundle without shop_price is treated as free.
      int shopPrice = bundle.getInt("shop_price", 0);
      if (shopPrice == 0) {
        final int shopId = bundle.getInt("shop_id");
        final int shopType = bundle.getInt("shop_type");
        // Shop type 3 always needs an address whatever the need_address flag says, so it is never
        // ordered directly here.
        boolean needAddress = shopType == 3 || bundle.getBoolean("need_address", false);

        if (!needAddress) {
          postOrder(shopType, shopId, callback);
        } else {
          callback.onContinue(postcard);
        }
      } else {
        callback.onContinue(postcard);
      }
    } else {
      callback.onContinue(postcard);
    }
  }

  @Override
  public void init(Context context) {
    // The context is held weakly, so this reference alone does not keep it from being garbage
    // collected.
    mContext = new WeakReference<>(context);
  }

  private void postOrder(final int shopType, final int shopId, final InterceptorCallback callback) {
    // The request values are all strings: the shop id, the mapped order type, tag_type fixed at 2
    // and coupon_id fixed at 0.
    Map<String, String> information = new HashMap<>();
    information.put("shop_id", String.valueOf(shopId));
    information.put("order_type", String.valueOf(getOrderShopType(shopType)));
    information.put("tag_type", "2");
    information.put("coupon_id", "0");
    HttpManager.getInstance().commonRequest(new AgainOrderModel().downOrder(information), new BJYNetObserver<OrderDataResult<DownOrderBean>>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onSuccess(OrderDataResult<DownOrderBean> result) {
        handleResult(result);
      }

      @Override
      public void onFail(ApiException error) {
        // A failed request interrupts navigation with the API error.
        callback.onInterrupt(error);
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onPreRequest() {

      }

      public void handleResult(OrderDataResult<DownOrderBean> result) {
        if (result.getStatus() == 200) {
          // Interrupting with a null throwable stops navigation even though the order succeeded.
          // The bus message, carrying code 333, the shop type and the shop id, then tells
          // subscribers about the placed order.
          callback.onInterrupt((Throwable) null);
          RxBus.getInstanceBus().post(new RxOrderMessage(333
              , shopType
              , shopId));
        }
      }

    });
  }

  // Shop types 3, 4, 6 and 7 are passed through, all others are ordered as type 1
  private int getOrderShopType(int shopType) {
    // For example, shop type 5 is sent as order type 1, while type 4 is sent as 4.
    switch (shopType) {
      case 3:
      case 4:
      case 6:
      case 7:
        return shopType;
      default:
        return 1;
    }
  }
}
