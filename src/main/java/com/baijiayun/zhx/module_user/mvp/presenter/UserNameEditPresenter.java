package com.baijiayun.zhx.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.mvp.contract.UserContract;
import com.baijiayun.zhx.module_user.mvp.contract.UserNameEditContact;
import com.baijiayun.zhx.module_user.mvp.model.UserModel;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存新昵称，成功后把新昵称交回页面
 */
public class UserNameEditPresenter extends UserNameEditContact.IUserNameEditPresenter {

    private final UserNameEditContact.IUserNameEditView mView;
    private final UserContract.UserModel mModel;

    public UserNameEditPresenter(UserNameEditContact.IUserNameEditView view) {
        mView = view;
        mModel = new UserModel();
    }

    @Override
    public void updateUserInfo(final String newName, int nameType, CommonUserBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(bean.getUser_id()));
        map.put("user_nickname", newName);
        HttpManager.getInstance().commonRequest(mModel.updateUserInfo(map), new BJYNetObserver<JsonObject>() {
            @Override
            public void onPreRequest() {
                mView.showLoadV("保存中....");
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                mView.finishEdit(newName);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });
    }
}
