/*
 * Shape of a paged list response: code, message and items.
 */
package com.nj.baijiayun.module_common.template.multirefresh;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface RefreshList<T> {
  int getCode();
  String getMsg();
  List<T> getList();
}
