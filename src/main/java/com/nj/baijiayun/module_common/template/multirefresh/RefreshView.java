/*
 * List view that also reacts when a load-more page returns no items.
 */
package com.nj.baijiayun.module_common.template.multirefresh;

import com.nj.baijiayun.module_common.template.list.ListDataView;

public interface RefreshView<T> extends ListDataView<T> {
  void showNoMoreToast();
}
