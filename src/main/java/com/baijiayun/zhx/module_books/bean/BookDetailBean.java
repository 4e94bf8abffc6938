/*
 * Groups the payload of the book detail request, which BookApiService returns as
 * BaseResult<BookDetailBean>: the book's own info, its coupon list and its group-buy data, each
 * read and written through plain accessors.
 */
package com.baijiayun.zhx.module_books.bean;

import com.nj.baijiayun.module_common.bean.CouponBean;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;

import java.util.List;

public class BookDetailBean {
    private BookInfoBean info;
    private List<CouponBean> couponList;
    /**
     * Group-buy data for the book; like the other fields it stays null until set, so readers must
     * allow for its absence.
     */
    private GroupBuyBean spellGroup;

    public BookInfoBean getInfo() {
        return info;
    }

    public void setInfo(BookInfoBean info) {
        this.info = info;
    }

    public List<CouponBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponBean> couponList) {
        this.couponList = couponList;
    }

    public GroupBuyBean getSpellGroup() {
        return spellGroup;
    }

    public void setSpellGroup(GroupBuyBean spellGroup) {
        this.spellGroup = spellGroup;
    }
}
