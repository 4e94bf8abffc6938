/*
 * Holds the user record returned by both getLogin and OauthsLogin. Fields are named after the
 * response keys, so the JSON parser fills them directly; renaming a field would leave it at its
 * default value. There are only getters, so values stay as parsed.
 */
package com.baijiayun.zhx.module_public.bean;

/**
 * 登录返回的用户信息
 */
public class LoginBean {
    private int id;
    private String mobile;
    private String user_nickname;
    private String avatar;
    private String birthday;
    private int sex;
    private int status;
    private String signature;
    private String remember_token;
    /**
     * An int flag read as returned; the code here does not interpret it.
     */
    private int is_vip;
    /**
     * 1：新用户（尚未设置密码）
     */
    private int is_new_user;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getSignature() {
        return signature;
    }

    public String getRemember_token() {
        return remember_token;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getIs_new_user() {
        return is_new_user;
    }
}
