package com.nj.baijiayun.refresh.c;

import androidx.annotation.NonNull;

import com.nj.baijiayun.refresh.a.i;

/**
 * Load-more listener under its short name: a is called when loading the next page starts.
 */
public interface b_2 {
    void a(@NonNull i refreshLayout);
}
