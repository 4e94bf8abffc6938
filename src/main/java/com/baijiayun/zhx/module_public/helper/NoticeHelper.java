/*
 * Maps a notice type code to its title string resource: 0 gives the course notice title, 1 the
 * system title and 2 the order title.
 */
package com.baijiayun.zhx.module_public.helper;

import android.content.Context;

import com.baijiayun.zhx.module_public.R;

public class NoticeHelper {

    /**
     * @param noticeType 消息类型  0课程通知。 1系统通知 2订单通知。
     *                   该方法用于获取返回的消息的标题，只有3 个
     */
    public static String getNoticeTitle(Context context, int noticeType) {
        // A type other than 0, 1 or 2 matches no case and returns this initial value unchanged.
        String text = "";
        switch (noticeType) {
            case 0:
                text = context.getString(R.string.public_course_notice);
                break;
            case 1:
                text = context.getString(R.string.public_system_notice);
                break;
            case 2:
                text = context.getString(R.string.public_order_notice);
        }
        return text;
    }
}
