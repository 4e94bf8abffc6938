/*
 * Backs the promoter screen with three calls: checkIsBecome, the protocol text, and
 * becomePromoter. The first and last return the service's wrapped result. The protocol call
 * unwraps it to the plain string that the contract declares.
 */
package com.baijiayun.zhx.module_public.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.config.HttpApiService;
import com.baijiayun.zhx.module_public.mvp.contract.PromotionContact;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.helper.UserManager;

import io.reactivex.Observable;

public class PromotionModel implements PromotionContact.IPromotionModel {
    @Override
    public Observable<BaseResult<JsonObject>> checkIsBecome() {
        return HttpManager.getInstance().getService(HttpApiService.class).checkIsBecome();
    }

    @Override
    public Observable<String> getPromotionProtocol() {
        // getCurrentUser can return null, as NewsDetailModel allows for. In that case this line
        // throws a NullPointerException before any request is built.
        String token = "zywx" + UserManager.getInstance().getCurrentUser().getUserToken();
        // map(BaseResult::getData) turns each wrapped response into its data string, dropping the
        // status and message.
        return HttpManager.getInstance().getService(HttpApiService.class).getPromotionProtocol(token).map(BaseResult::getData);
    }

    @Override
    public Observable<BaseResult<JsonObject>> becomePromoter() {
        return HttpManager.getInstance().getService(HttpApiService.class).becomePromoter();
    }
}
