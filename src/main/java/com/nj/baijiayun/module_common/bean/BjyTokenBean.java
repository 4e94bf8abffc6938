package com.nj.baijiayun.module_common.bean;

/**
 * The reply of the room-code request: one BjyTokenData under "chapter_info".
 */
public class BjyTokenBean {
    private BjyTokenData chapter_info;

    /**
     * The chapter_info object (one, not a list).
     */
    public BjyTokenData getList() {
        return chapter_info;
    }
}
