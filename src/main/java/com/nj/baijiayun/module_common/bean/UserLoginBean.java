package com.nj.baijiayun.module_common.bean;

import java.util.Arrays;

/**
 * The signed-in user as UserManager keeps it (saved as JSON in the preferences). Copies are handed
 * out through clone(), so a caller cannot change the cached user.
 */
public class UserLoginBean implements Cloneable {
    /** true only for the placeholder that getEmpty() hands out when nobody is signed in */
    public transient boolean empty;
    private String uid;
    private String userAval;
    private String userBri;
    private String userPhone;
    private String userSex;
    private String userToken;
    private String userAcc;
    private String userNiceName;
    private boolean vip;
    private String userExt;
    private String userPwd;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserAval() {
        return userAval;
    }

    public void setUserAval(String userAval) {
        this.userAval = userAval;
    }

    public String getUserBri() {
        return userBri;
    }

    public void setUserBri(String userBri) {
        this.userBri = userBri;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserAcc() {
        return userAcc;
    }

    public void setUserAcc(String userAcc) {
        this.userAcc = userAcc;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getUserExt() {
        return userExt;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    /**
     * A user with no values, handed to subscribers after logout.
     */
    public static UserLoginBean getEmpty() {
        UserLoginBean bean = new UserLoginBean();
        bean.empty = true;
        return bean;
    }

    /**
     * Equal values: UserManager compares users getter by getter, and getEmpty() gives a new
     * placeholder on each call.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserLoginBean && empty == ((UserLoginBean) o).empty && vip == ((UserLoginBean) o).vip
                && Arrays.equals(values(), ((UserLoginBean) o).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }

    private Object[] values() {
        return new Object[]{uid, userAval, userBri, userPhone, userSex, userToken, userAcc, userNiceName, userExt, userPwd};
    }

    @Override
    public UserLoginBean clone() {
        try {
            return (UserLoginBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
