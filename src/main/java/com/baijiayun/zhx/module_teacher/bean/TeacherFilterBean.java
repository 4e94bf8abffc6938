/*
 * Carries two lists of CustomAttributes, a classification list and a filter list, as a single
 * value. The teacher filter model emits this value from getFilterList. Both fields stay null until
 * their setters are called.
 */
package com.baijiayun.zhx.module_teacher.bean;

import com.nj.baijiayun.module_common.bean.CustomAttributes;

import java.util.List;

public class TeacherFilterBean {
    private List<CustomAttributes> classifyList;
    private List<CustomAttributes> filterList;

    public void setClassifyList(List<CustomAttributes> classifyList) {
        this.classifyList = classifyList;
    }

    public List<CustomAttributes> getClassifyList() {
        return classifyList;
    }

    public void setFilterList(List<CustomAttributes> filterList) {
        this.filterList = filterList;
    }

    public List<CustomAttributes> getFilterList() {
        return filterList;
    }
}
