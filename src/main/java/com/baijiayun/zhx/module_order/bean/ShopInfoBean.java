/*
 * Read-only data holder with getters only. isVip and isSpell turn raw int flags into booleans,
 * true only for 1, while getIs_setvip and getUser_is_vip return the raw ints unchanged. Course
 * fields and book fields sit side by side, so the caller chooses which ones to show.
 */
package com.baijiayun.zhx.module_order.bean;

import com.nj.baijiayun.module_common.groupbuy.bean.GroupUserItem;

import java.util.List;

/**
 * The item being ordered on the confirm screen: a course (title, cover, teacher, course type) or
 * a book or library item (name, img), its prices and, in a group buy, the group's members.
 */
public class ShopInfoBean {
    private int id;
    private String title;
    private String name;
    private String img;
    private String course_cover;
    private String teacher_name;
    private int course_type;
    private int price;
    private int vip_price;
    private int vip_discout;
    private int spell_discout;
    private int is_setvip;
    private int user_is_vip;
    private int is_spell;
    private int user_num;
    /**
     * Not initialised here, so it is null unless the object is filled with a member list.
     */
    private List<GroupUserItem> userList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public int getCourse_type() {
        return course_type;
    }

    public int getPrice() {
        return price;
    }

    public int getVip_price() {
        return vip_price;
    }

    public int getVip_discout() {
        return vip_discout;
    }

    public int getSpell_discout() {
        return spell_discout;
    }

    public int getIs_setvip() {
        return is_setvip;
    }

    public int getUser_is_vip() {
        return user_is_vip;
    }

    /**
     * Only user_is_vip == 1 counts as VIP; 0, or any other value, gives false.
     */
    public boolean isVip() {
        return user_is_vip == 1;
    }

    /**
     * Likewise, only is_spell == 1 marks a group-buy item.
     */
    public boolean isSpell() {
        return is_spell == 1;
    }

    public int getUser_num() {
        return user_num;
    }

    public List<GroupUserItem> getUserList() {
        return userList;
    }
}
