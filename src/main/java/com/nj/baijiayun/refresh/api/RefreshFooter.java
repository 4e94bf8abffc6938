package com.nj.baijiayun.refresh.api;

/**
 * The view shown below the content while pulling up and loading more.
 */
public interface RefreshFooter extends RefreshInternal {
}
