/*
 * Membership state: the is_vip flag, plus vip_data with the level name, end_at and the book,
 * article and course discounts. The discounts are kept as the strings returned, not parsed into
 * numbers.
 */
package com.baijiayun.zhx.module_user.bean;

/**
 * 会员信息，vip_data 为当前会员等级及其折扣
 */
public class MemberBean {
    private int is_vip;
    private VipDataBean vip_data;

    public int getIs_vip() {
        return is_vip;
    }

    public VipDataBean getVip_data() {
        return vip_data;
    }

    /**
     * Static, so Gson can create it without an outer MemberBean instance.
     */
    public static class VipDataBean {
        private String classify_name;
        private long end_at;
        private String book_discount;
        private String article_discount;
        private String course_discount;

        public String getClassify_name() {
            return classify_name;
        }

        public long getEnd_at() {
            return end_at;
        }

        public String getBook_discount() {
            return book_discount;
        }

        public String getArticle_discount() {
            return article_discount;
        }

        public String getCourse_discount() {
            return course_discount;
        }
    }
}
