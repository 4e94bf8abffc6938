package com.nj.baijiayun.refresh.smartrv;

/**
 * A RefreshController that hands each call on to one kind of refresh layout.
 */
public interface RefreshLayoutDelegate extends RefreshController {
}
