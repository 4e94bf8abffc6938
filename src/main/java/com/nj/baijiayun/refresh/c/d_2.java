package com.nj.baijiayun.refresh.c;

import androidx.annotation.NonNull;

import com.nj.baijiayun.refresh.a.i;

/**
 * Refresh listener under its short name: b is called when a pull down starts a refresh.
 */
public interface d_2 {
    void b(@NonNull i refreshLayout);
}
