package com.baijiayun.zhx.module_main.bean;

/**
 * A text choice of a search select list.
 */
public class SearchSelectBean {

    private String text;

    public String getText() {
        return text;
    }
}
