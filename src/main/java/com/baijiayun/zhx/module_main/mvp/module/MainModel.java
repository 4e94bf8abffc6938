/*
 * Provides the main screen's notice info and the app configuration, both fetched through
 * MainApiService from the HttpManager singleton. The notice info comes back as a raw Gson
 * JsonObject and the configuration as a typed AppConfigBean.
 */
package com.baijiayun.zhx.module_main.mvp.module;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.api.MainApiService;
import com.baijiayun.zhx.module_main.bean.AppConfigBean;
import com.baijiayun.zhx.module_main.mvp.contract.MainContract;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public class MainModel implements MainContract.IMainModel {

    @Override
    public Observable<JsonObject> getNoticeInfo(int page) {
        // This returns a plain JsonObject rather than a BaseResult, so the caller has to pick the
        // fields out itself.
        return HttpManager.getInstance().getService(MainApiService.class).getNoticeInfo();
    }

	@Override
	public Observable<BaseResult<AppConfigBean>> getAppConfigInfo() {
		return HttpManager.getInstance().getService(MainApiService.class).getAppConfigInfo();
	}
}
