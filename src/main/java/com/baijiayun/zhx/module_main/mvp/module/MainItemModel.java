/*
 * Loads the home page index data with one call to getIndexData, passing the fixed argument "4".
 * The result is returned unsubscribed for the presenter to observe.
 */
package com.baijiayun.zhx.module_main.mvp.module;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.api.MainApiService;
import com.baijiayun.zhx.module_main.bean.IndexBean;
import com.baijiayun.zhx.module_main.mvp.contract.MainItemContact;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public class MainItemModel implements MainItemContact.IMainItemModel {
    @Override
    public Observable<BaseResult<IndexBean>> getHomePageData() {
        return HttpManager.getInstance().getService(MainApiService.class).getIndexData("4");
    }
}
