/*
 * Fetches one group's detail by id, together with a 0/1 flag that is 1 only when UserManager
 * reports a current user.
 */
package com.baijiayun.zhx.module_community.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_community.bean.GroupDetailBean;
import com.baijiayun.zhx.module_community.config.HttpService;
import com.baijiayun.zhx.module_community.contract.GroupTopicContract;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.helper.UserManager;

import io.reactivex.Observable;

public class GroupDetailModel implements GroupTopicContract.IGroupDetailModel {
    @Override
    public Observable<BaseResult<GroupDetailBean>> getGroupDetail(int id) {
        int isLogin;
        // The flag is read on every call, so a login or logout between calls changes the next
        // request.
        isLogin = UserManager.getInstance().getCurrentUser() == null ? 0 : 1;
        return HttpManager.getInstance().getService(HttpService.class).getGroupDetail(id, isLogin);
    }
}
