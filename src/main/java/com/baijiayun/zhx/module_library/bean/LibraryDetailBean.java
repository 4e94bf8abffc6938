/*
 * Groups an item's detail, its coupons and its group-buy data. Each getter returns the field as
 * parsed, so any part missing from the response is null.
 */
package com.baijiayun.zhx.module_library.bean;

import com.nj.baijiayun.module_common.bean.CouponBean;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;

import java.util.List;

/**
 * Response body of the library detail request.
 */
public class LibraryDetailBean {
    private LibraryInfoBean info;
    private List<CouponBean> couponList;
    private GroupBuyBean spellGroup;

    public LibraryInfoBean getInfo() {
        return info;
    }

    public List<CouponBean> getCouponList() {
        return couponList;
    }

    public GroupBuyBean getSpellGroup() {
        return spellGroup;
    }
}
