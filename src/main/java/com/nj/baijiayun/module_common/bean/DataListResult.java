/*
 * Adapts the nested paged reply to RefreshList. getCode passes the status through, and getList
 * reaches two levels down for the items, giving null when data is absent. The page total stays on
 * DataList.
 */
package com.nj.baijiayun.module_common.bean;

import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;

import java.util.List;

/**
 * Paged reply whose data wraps the page's list: {"status":200,"msg":"","data":{"data":[...],"total":n}}.
 */
public class DataListResult<T> extends BaseResult<DataListResult.DataList<T>> implements RefreshList<T> {

    @Override
    public int getCode() {
        return getStatus();
    }

    @Override
    public List<T> getList() {
        return getData() == null ? null : getData().getData();
    }

    public static class DataList<T> {
        private int total;
        private List<T> data;

        public int getTotal() {
            return total;
        }

        public List<T> getData() {
            return data;
        }
    }
}
