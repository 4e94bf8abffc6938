/*
 * Filters one parent's downloads and re-runs the filter each time DownloadManager.changes() emits.
 * The factories fix the parent, the types and either statuses or extra conditions. run() loads the
 * items with DownloadManager.load and keeps those that pass every test that is set. observe()
 * chains a first signal, a run() on the io scheduler for each signal, and delivery on the main
 * thread. When the owner is a LifecycleOwner, its ON_DESTROY event ends that stream.
 */
package com.nj.baijiayun.downloader;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.nj.baijiayun.downloader.realmbean.DownloadItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.CompletableSubject;

/**
 * A live query over the signed-in user's downloads: its observable gives the matching downloads
 * at once and again after every change (on the main thread), until disposed or until its owner
 * (an activity or fragment) is destroyed.
 */
public class DownloadQuery {

    /**
     * The ordinals line up with DownloadItem.TYPE_VIDEO (0) and TYPE_PLAYBACK (1), because run()
     * picks the constant with values()[item.getType()].
     */
    public enum DownloadType {
        VIDEO, PLAYBACK
    }

    /**
     * An extra test a download must pass.
     */
    public interface QueryCondition {
        boolean accept(DownloadItem item);
    }

    /**
     * Only observe() reads this. An owner that is not a LifecycleOwner leaves the stream open
     * until its subscriber disposes it.
     */
    private final Object owner;
    private final String parentId;
    private final DownloadType[] types;
    private final Integer[] statuses;
    private final QueryCondition[] conditions;
    /**
     * Both factories pass false, so only a direct constructor call can set this.
     */
    private final boolean unfinishedOnly;

    DownloadQuery(Object owner, String parentId, DownloadType[] types, Integer[] statuses,
                  QueryCondition[] conditions, boolean unfinishedOnly) {
        this.owner = owner;
        this.parentId = parentId;
        this.types = types;
        this.statuses = statuses;
        this.conditions = conditions;
        this.unfinishedOnly = unfinishedOnly;
    }

    /**
     * Downloads under one parent; empty or null types and statuses mean any.
     */
    public static DownloadQuery query(Object owner, String parentId, DownloadType[] types, Integer... statuses) {
        return new DownloadQuery(owner, parentId, types, statuses, null, false);
    }

    /**
     * A call with nothing after types matches both varargs overloads and does not compile, because
     * Integer and QueryCondition are unrelated types.
     */
    public static DownloadQuery query(Object owner, String parentId, DownloadType[] types, QueryCondition... conditions) {
        return new DownloadQuery(owner, parentId, types, null, conditions, false);
    }

    /**
     * An item is kept only if it passes every test that is set. For example, with types {VIDEO}
     * and statuses {2}, an item of type 0 and status 2 is kept, and one of type 1 is skipped.
     */
    List<DownloadItem> run() {
        List<DownloadItem> result = new ArrayList<>();
        for (DownloadItem item : DownloadManager.load(parentId)) {
            if (unfinishedOnly && item.getDownloadStatus() == DownloadItem.STATUS_FINISHED) continue;
            if (types != null && types.length > 0 && !Arrays.asList(types).contains(DownloadType.values()[item.getType()])) continue;
            // The int status is boxed, and contains compares it by value. So statuses {2, 3} keeps
            // downloading and waiting items.
            if (statuses != null && statuses.length > 0 && !Arrays.asList(statuses).contains(item.getDownloadStatus())) continue;
            boolean accepted = true;
            if (conditions != null) {
                // The &= operator does not short-circuit, so every condition is called even after
                // one has failed. A null or empty array accepts every item.
                for (QueryCondition condition : conditions) accepted &= condition.accept(item);
            }
            if (accepted) result.add(item);
        }
        return result;
    }

    /**
     * Each call builds a new chain and, for a lifecycle owner, registers a new observer. startWith
     * gives subscribers a first list without waiting for a change. The database read in run()
     * happens on the io scheduler.
     */
    public Observable<List<DownloadItem>> observe() {
        Observable<List<DownloadItem>> observable = DownloadManager.changes()
                .startWith(Boolean.TRUE)
                .observeOn(Schedulers.io())
                .map(signal -> run())
                .observeOn(AndroidSchedulers.mainThread());
        if (owner instanceof LifecycleOwner) {
            // The subject records its completion. takeUntil then ends the list stream once the
            // owner is destroyed.
            final CompletableSubject destroyed = CompletableSubject.create();
            ((LifecycleOwner) owner).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    destroyed.onComplete();
                }
            });
            observable = observable.takeUntil(destroyed.toObservable());
        }
        return observable;
    }

    /**
     * Same stream as observe(). Each call builds a separate chain.
     */
    public Observable<List<DownloadItem>> toObservable() {
        return observe();
    }
}
