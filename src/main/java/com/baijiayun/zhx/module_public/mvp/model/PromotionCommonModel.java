/*
 * Fetches a promotion list filtered by user id, type and role. All three go straight to the shared
 * HTTP service, and its Observable of list results is returned without subscribing.
 */
package com.baijiayun.zhx.module_public.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.bean.PromotionBean;
import com.baijiayun.zhx.module_public.config.HttpApiService;
import com.baijiayun.zhx.module_public.mvp.contract.PromotionCommonContract;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

    public class PromotionCommonModel implements PromotionCommonContract.IPromotionCommonModel {
      @Override
      public Observable<ListResult<PromotionBean>> getPromotionList(int user_id, int type, int role) {
        return HttpManager.getInstance().getService(HttpApiService.class).getPromotionList(user_id, type, role);
      }
    }
