/*
 * Adapts a reply whose data is the list itself to RefreshList. getCode and setCode read and write
 * the status, and total_count sits beside data at the top level.
 */
package com.nj.baijiayun.module_common.bean;

import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;

import java.util.List;

/**
 * Reply whose data is a plain list: {"status":200,"msg":"","data":[...],"total_count":n}.
 */
public class ListResult<T> extends BaseResult<List<T>> implements RefreshList<T> {
    private int total_count;

    @Override
    public int getCode() {
        return getStatus();
    }

    public void setCode(int code) {
        setStatus(code);
    }

    @Override
    public List<T> getList() {
        // Null when the reply carries no data.
        return getData();
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
