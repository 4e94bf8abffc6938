package com.baijiayun.zhx.module_community.bean;

/**
 * RxBus event of the community: type 2 means the user's groups or topics changed.
 */
public class CommunityMessageBean {
    private final int type;
    private final Object data;

    public CommunityMessageBean(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
