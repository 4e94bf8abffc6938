/*
 * Implements the user model by forwarding each call to the matching HttpApiService method, looked
 * up from the HttpManager singleton per call. It uses update for profile changes, showOne for a
 * single user, uploadHeadImg for the head image and getUserAttrs for custom attributes.
 */
package com.baijiayun.zhx.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.config.HttpApiService;
import com.baijiayun.zhx.module_user.mvp.contract.UserContract;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserModel implements UserContract.UserModel {
    @Override
    public Observable<JsonObject> updateUserInfo(Map<String, String> parmas) {
        return HttpManager.getInstance().getService(HttpApiService.class).update(parmas);
    }

    @Override
    public Observable<BaseResult<CommonUserBean>> getUserInfo(String id) {
        return HttpManager.getInstance().getService(HttpApiService.class).showOne(id);
    }

    @Override
    public Observable<JsonObject> uploadHeadImg(int userId, String filePath) {
        // The file path string is passed through as is; no file body is built here.
        return HttpManager.getInstance().getService(HttpApiService.class).uploadHeadImg(userId, filePath);
    }

    /**
     * Wraps a string as a text/plain request body.
     */
    public RequestBody toRequestBodyOfText(String value) {
        // A null value is replaced by an empty string first, so RequestBody.create never gets null
        // and a null input yields an empty body.
        if (value == null) value = "";
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 获取所有用户自定义属性
     */
    @Override
    public Observable<ListResult<CustomAttributes>> getUserAttrs() {
        return HttpManager.getInstance().getService(HttpApiService.class).getUserAttrs();
    }

}
