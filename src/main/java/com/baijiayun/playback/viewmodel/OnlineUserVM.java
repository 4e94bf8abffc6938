/*
 * Offers a stream of online user counts, and a destroy step.
 */
package com.baijiayun.playback.viewmodel;

import io.reactivex.Observable;

public interface OnlineUserVM {
    Observable<Integer> getPublishSubjectUserCount();

    void destroy();
}
