/*
 * Fetches a CommonUserBean for a user id through the showOne endpoint and returns the Observable
 * unsubscribed. The class implements BaseModel but no contract interface.
 */
package com.baijiayun.zhx.module_main.mvp.module;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.zhx.module_main.api.MainApiService;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonUserBean;

import io.reactivex.Observable;

public class UserMainModel implements BaseModel {

    public Observable<BaseResult<CommonUserBean>> getUserInfo(String userId){
        return HttpManager.getInstance().getService(MainApiService.class).showOne(userId);
    }
}
