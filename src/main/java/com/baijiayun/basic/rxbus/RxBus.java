/*
 * Carries events through one serialized PublishSubject, and toObservable filters them by class
 * with ofType, so subclasses of the type match too. registerRxBus keeps each subscription in a
 * CompositeDisposable keyed by the subscriber object. unSubscribe removes and disposes that set,
 * and BasePresenter.unSubscribe calls it with the presenter itself.
 */
package com.baijiayun.basic.rxbus;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus: post() hands an event to every registration for its class, on the main thread.
 * Registrations are kept per subscriber and ended by unSubscribe(subscriber).
 */
public class RxBus {
    private static volatile RxBus sInstance;
    /**
     * toSerialized lets post() be called from several threads at once.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();
    /**
     * Guarded by synchronizing on the map itself; subscribers are matched by equals and hashCode.
     */
    private final Map<Object, CompositeDisposable> mSubscriptions = new HashMap<>();

    public static RxBus getInstanceBus() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        // A PublishSubject replays nothing, so only registrations that already exist receive the
        // event.
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return mBus.ofType(type);
    }

    public <T> void registerRxBus(Object subscriber, Class<T> type, Consumer<T> action) {
        CompositeDisposable disposables;
        synchronized (mSubscriptions) {
            disposables = mSubscriptions.get(subscriber);
            if (disposables == null) {
                disposables = new CompositeDisposable();
                mSubscriptions.put(subscriber, disposables);
            }
        }
        // If the action throws, RxJava routes the error to this logger and ends that registration,
        // so it receives no later events.
        disposables.add(toObservable(type).observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, e -> Log.e("RxBus", "event handler failed", e)));
    }

    public void unSubscribe(Object subscriber) {
        CompositeDisposable disposables;
        synchronized (mSubscriptions) {
            disposables = mSubscriptions.remove(subscriber);
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
