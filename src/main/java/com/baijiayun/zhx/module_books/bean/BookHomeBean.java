/*
 * Holds the book home page payload that getBookHomeData returns and that
 * IBooksMainView.showContent receives. It carries banners, top-level categories, recommended books
 * and a separate list of book infos, each exposed through a getter and setter.
 */
package com.baijiayun.zhx.module_books.bean;

import com.nj.baijiayun.module_common.bean.BannerBean;

import java.util.List;

public class BookHomeBean {

    /**
     * These fields have package access rather than private, so classes in this package can reach
     * them without the accessors; each list stays null until set.
     */
    List<BannerBean> banner;
    List<BookClassifyBean> cateList;
    List<BookRecommendBean> recList;
    List<BookInfoBean> roundList;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<BookClassifyBean> getCateList() {
        return cateList;
    }

    public void setCateList(List<BookClassifyBean> cateList) {
        this.cateList = cateList;
    }

    public List<BookRecommendBean> getRecList() {
        return recList;
    }

    public void setRecList(List<BookRecommendBean> recList) {
        this.recList = recList;
    }

    public List<BookInfoBean> getRoundList() {
        return roundList;
    }

    public void setRoundList(List<BookInfoBean> roundList) {
        this.roundList = roundList;
    }

    /**
     1. banner: banner data
     2. cateList: book classify list
     3. recList: recommend list
     4. roundList: round list

     */

}
