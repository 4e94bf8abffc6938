package com.nj.baijiayun.refresh.api;

/**
 * What the layout tells a header or footer view: how far it is pulled (1 = far enough to start),
 * when its job starts and ends, and the colours set on the layout.
 */
public interface RefreshInternal {
    void onMoving(float percent);

    void onStart();

    void onFinish();

    void setPrimaryColors(int... colors);
}
