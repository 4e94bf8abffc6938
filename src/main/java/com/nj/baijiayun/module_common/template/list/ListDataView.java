/*
 * Callbacks for a list view: receive a page of items, then learn whether more pages remain.
 */
package com.nj.baijiayun.module_common.template.list;

import com.baijiayun.basic.mvp.MultiStateView;

import java.util.List;

/**
 * 列表相关
 */
public interface ListDataView<T> extends MultiStateView {

  void dataSuccess(List<T> items, boolean isRefresh);

  void loadFinish(boolean haveMoreData);

}
