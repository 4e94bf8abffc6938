/*
 * Fetches balance data, wrapped in BaseResult of MainUserBean, with no arguments. The class
 * implements no interface, so callers use it directly.
 */
package com.baijiayun.zhx.module_main.mvp.module;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.api.MainApiService;
import com.baijiayun.zhx.module_main.bean.MainUserBean;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public class MainUserModel {

    public Observable<BaseResult<MainUserBean>>getBalance(){
        return HttpManager.getInstance().getService(MainApiService.class).getBalance();
    }
}
