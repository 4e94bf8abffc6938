package com.nj.baijiayun.module_common.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One change of the signed-in user: the new user (null after logout) and the names of the
 * properties that changed ("property_all" for all of them).
 */
public class UserInfoChangeWrapper {
    private final UserLoginBean userLoginBean;
    private final List<String> changeList;

    public UserInfoChangeWrapper(UserLoginBean userLoginBean, String change) {
        this(userLoginBean, Collections.singletonList(change));
    }

    public UserInfoChangeWrapper(UserLoginBean userLoginBean, List<String> changeList) {
        this.userLoginBean = userLoginBean;
        this.changeList = changeList;
    }

    public UserLoginBean getUserLoginBean() {
        return userLoginBean;
    }

    /**
     * A fresh copy for each call, so a subscriber's filter cannot change what the next one sees.
     */
    public List<String> getChangeList() {
        return new ArrayList<>(changeList);
    }
}
