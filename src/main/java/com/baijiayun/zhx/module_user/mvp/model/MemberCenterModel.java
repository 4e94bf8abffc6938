/*
 * Implements the member center model by passing the given id straight to
 * HttpApiService.getMemberInfo, looked up from the HttpManager singleton per call. The id is
 * passed on without any check.
 */
package com.baijiayun.zhx.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.bean.MemberBean;
import com.baijiayun.zhx.module_user.config.HttpApiService;
import com.baijiayun.zhx.module_user.mvp.contract.MemberCenterContract;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public class MemberCenterModel implements MemberCenterContract.IMemberCenterModel {
    @Override
    public Observable<BaseResult<MemberBean>> getMemberInfo(String id) {
        return HttpManager.getInstance().getService(HttpApiService.class).getMemberInfo(id);
    }
}
