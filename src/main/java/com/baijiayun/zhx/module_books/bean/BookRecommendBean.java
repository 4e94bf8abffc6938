package com.baijiayun.zhx.module_books.bean;

import java.util.List;

/**
 * One recommended section of the book home screen: a category and the books shown under it.
 */
public class BookRecommendBean {
    private int id;
    private String title;
    private List<BookInfoBean> list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<BookInfoBean> getList() {
        return list;
    }
}
