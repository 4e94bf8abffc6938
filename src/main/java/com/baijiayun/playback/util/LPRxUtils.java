package com.baijiayun.playback.util;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

public class LPRxUtils {
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    /**
     * An error after the subscriber has gone is dropped instead of reaching the global handler.
     */
    public static <T> void onError(ObservableEmitter<T> emitter, Throwable error) {
        if (!emitter.isDisposed()) emitter.onError(error);
    }
}
