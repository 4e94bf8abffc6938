/*
 * Adapts a paged reply, whose data object holds the total and the list, to RefreshList. getCode
 * returns the status, and getList returns data.list.
 */
package com.nj.baijiayun.module_common.bean;

import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;

import java.util.List;

/**
 * Paged reply whose data holds the page: {"status":200,"msg":"","data":{"total":n,"list":[...]}}.
 */
public class ListItemResult<T> extends BaseResult<ListItemResult.ListItem<T>> implements RefreshList<T> {

    @Override
    public int getCode() {
        return getStatus();
    }

    @Override
    public List<T> getList() {
        // Null when data is absent, and also when data has no list.
        return getData() == null ? null : getData().getList();
    }

    public static class ListItem<T> {
        private int total;
        private List<T> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }
    }
}
