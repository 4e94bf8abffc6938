/*
 * Fetches the newest notice with one parameterless call to the shared HTTP service and returns the
 * Observable without subscribing or transforming it.
 */
package com.baijiayun.zhx.module_public.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.bean.NewestNoticeBean;
import com.baijiayun.zhx.module_public.config.HttpApiService;
import com.baijiayun.zhx.module_public.mvp.contract.NoticeContract;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public class NoticeModel implements NoticeContract.INoticeModel{
    @Override
    public Observable<BaseResult<NewestNoticeBean>> getNoticeInfo() {
        return HttpManager.getInstance().getService(HttpApiService.class).getNoticeInfo();

    }
}
