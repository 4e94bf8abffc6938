/*
 * Forwards the login, SMS code, password change and OauthsLogin requests to the shared HTTP
 * service. Each Observable is returned as is, with no parameters added or checked.
 */
package com.baijiayun.zhx.module_public.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.bean.LoginBean;
import com.baijiayun.zhx.module_public.bean.SmsCodeBean;
import com.baijiayun.zhx.module_public.config.HttpApiService;
import com.baijiayun.zhx.module_public.mvp.contract.LoginController;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.Map;

public class LoginModel implements LoginController.LoginModel {

    @Override
    public Observable<BaseResult<LoginBean>> getLogin(Map<String, String> map) {
        return HttpManager.getInstance().getService(HttpApiService.class).getLogin(map);
    }

    @Override
    public Observable<BaseResult<SmsCodeBean>> sendCode(String mobile, String uuid) {
        // The model method is named sendCode but calls the service's getSmsCode, passing mobile
        // and uuid in that order.
        return HttpManager.getInstance().getService(HttpApiService.class).getSmsCode(mobile, uuid);
    }

    @Override
    public Observable<BaseResult> changePwd(Map<String, String> params) {
        return HttpManager.getInstance().getService(HttpApiService.class).changePwd(params);
    }

    @Override
    public Observable<BaseResult<LoginBean>> OauthsLogin(Map<String, String> params) {
        return HttpManager.getInstance().getService(HttpApiService.class).OauthsLogin(params);
    }
}
