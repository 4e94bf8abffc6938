/*
 * Response of getNoticeInfo: an unread flag plus the newest message of each category. Message.get
 * turns a NoticeAdapter row position into a category so the adapter can bind by index. Any
 * position outside 0 to 2 yields null, which the adapter shows as an empty row.
 */
package com.baijiayun.zhx.module_public.bean;

/**
 * 每类消息中最新的一条。is_new 为 1 时有未读消息
 */
public class NewestNoticeBean {
    private int is_new;
    private Message message;

    public int getIs_new() {
        return is_new;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * 课程、系统、订单通知各自最新的一条，没有时为 null
     */
    public static class Message {
        private MessageBean course;
        private MessageBean system;
        private MessageBean order;

        /**
         * 按公告页的行序取：0 课程，1 系统，2 订单
         */
        public MessageBean get(int position) {
            switch (position) {
                case 0:
                    return course;
                case 1:
                    return system;
                case 2:
                    return order;
                default:
                    return null;
            }
        }
    }
}
