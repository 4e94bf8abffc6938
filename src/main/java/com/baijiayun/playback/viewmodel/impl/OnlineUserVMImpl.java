/*
 * Republishes the room server's "user_count_change" messages as a stream of integers that a view
 * can observe. The subscription is opened in the constructor and ended by destroy. The count
 * itself is kept in a BehaviorSubject that the getter returns.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.GlobalVM;
import com.baijiayun.playback.viewmodel.OnlineUserVM;
import com.baijiayun.playback.util.LPRxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The number of users in the room at the replayed moment, from "user_count_change" messages.
 */
public class OnlineUserVMImpl implements OnlineUserVM {
    /**
     * A BehaviorSubject replays its latest count to each new subscriber, so a view that attaches
     * late still sees the current value. Before the first message it emits nothing.
     */
    private final BehaviorSubject<Integer> count = BehaviorSubject.create();
    private final Disposable subscription;

    public OnlineUserVMImpl(LPSDKContext context, GlobalVM globalVM) {
        // Counting starts at construction. Under RxJava's lambda subscriber, an exception thrown
        // while reading "count" is printed and ends this subscription.
        subscription = context.getRoomServer().getObservableOf("user_count_change")
                .subscribe(json -> count.onNext(json.get("count").getAsInt()), Throwable::printStackTrace);
    }

    @Override
    public Observable<Integer> getPublishSubjectUserCount() {
        return count;
    }

    @Override
    public void destroy() {
        LPRxUtils.dispose(subscription);
    }
}
