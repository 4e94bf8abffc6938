/*
 * Serves as a parent row of MyLibraryAdapter. Cover and title fill the parent holder, and
 * getChildList hands the files to ExpandableRecyclerAdapter as child rows.
 */
package com.baijiayun.zhx.module_library.bean;

import com.baijiayun.basic.adapter.recyclerview.ExpandableRecyclerAdapter;

import java.util.List;

/**
 * One bought library item of "my library", with its files.
 */
public class MyLibraryBean implements ExpandableRecyclerAdapter.ParentItem<LibraryFileBean> {
    private int id;
    private String title;
    private String img;
    private List<LibraryFileBean> files;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    @Override
    public List<LibraryFileBean> getChildList() {
        return files;
    }
}
