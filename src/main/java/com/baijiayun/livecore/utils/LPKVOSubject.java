/*
 * Holds one value for direct reads and pushes each non-null setParameter value to subscribers of
 * newObservableOfParameterChanged.
 */
package com.baijiayun.livecore.utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;

/**
 * A value that can be watched: setParameter stores it and tells the watchers, setParameterWithoutNotify
 * only stores it.
 */
public class LPKVOSubject<T> {
    /**
     * Volatile, so a read on any thread sees the latest stored value.
     */
    private volatile T parameter;
    private final PublishSubject<T> changes = PublishSubject.create();

    public LPKVOSubject() {
    }

    public LPKVOSubject(T initial) {
        parameter = initial;
    }

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
        // Null is stored but not pushed; subscribers get only later values, never the current one.
        if (parameter != null) changes.onNext(parameter);
    }

    public void setParameterWithoutNotify(T parameter) {
        this.parameter = parameter;
    }

    public Flowable<T> newObservableOfParameterChanged() {
        // A slow subscriber keeps only the newest pending value.
        return changes.toFlowable(BackpressureStrategy.LATEST);
    }
}
