/*
 * Fetches one page of messages by passing the isread flag and page number straight to the shared
 * HTTP service. The returned Observable is not subscribed here.
 */
package com.baijiayun.zhx.module_public.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.bean.MessageBean;
import com.baijiayun.zhx.module_public.config.HttpApiService;
import com.baijiayun.zhx.module_public.mvp.contract.MessageNotifyController;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

public class MessageNotifyModel implements MessageNotifyController.MessageNotifyModel {

    @Override
    public Observable<ListItemResult<MessageBean>> getMessage(int isread, int page) {
        return HttpManager.getInstance()
                .getService(HttpApiService.class).getMessage(isread, page);
    }
}
