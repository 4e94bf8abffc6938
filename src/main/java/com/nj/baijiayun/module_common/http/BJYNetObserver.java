/*
 * Turns a base Rx observer into two callbacks: onNext hands data to onSuccess, while onError maps
 * any throwable to an ApiException through ApiErrorHelper before calling onFail. Error codes 202
 * to 205 also post a login event on RxBus.
 */
package com.nj.baijiayun.module_common.http;

import android.widget.Toast;

import com.baijiayun.basic.libwapper.http.observer.BaseObserver;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.AppUtils;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.http.exception.ApiErrorHelper;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.taskbean.RxLoginBean;

public abstract class BJYNetObserver<T> extends BaseObserver<T> {


    protected BJYNetObserver() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFail(ApiException e);

    @Override
    public void onError(Throwable e) {
        ApiException ex = ApiErrorHelper.handleCommonError(e);
        //特定错误码时发送登录事件
        if (ex.getErrorCode() == 202 || ex.getErrorCode() == 203 || ex.getErrorCode() == 204 || ex.getErrorCode() == 205) {
            RxBus.getInstanceBus().post(new RxLoginBean(777));
        }
        AppLogger.e("--->" + ex.originMessage);
        onFail(ex);
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onNoNetwork() {
        // With no network, only this toast is shown; onFail is not called here.
        Toast.makeText(AppUtils.getContext(), "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
    }
}
