package com.nj.baijiayun.refresh.c;

/**
 * Refresh (b) and load-more (a) listener in one, under its short name.
 */
public interface e extends d_2, b_2 {
}
