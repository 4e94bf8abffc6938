package com.baijiayun.basic.libwapper.http.observer;

import io.reactivex.Observer;

/**
 * Observer of HttpManager.commonRequest: onPreRequest before the request starts, onNoNetwork
 * instead of it when there is no network.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onPreRequest();

    public abstract void onNoNetwork();
}
