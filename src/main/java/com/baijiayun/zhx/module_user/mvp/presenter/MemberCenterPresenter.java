package com.baijiayun.zhx.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.bean.MemberBean;
import com.baijiayun.zhx.module_user.mvp.contract.MemberCenterContract;
import com.baijiayun.zhx.module_user.mvp.model.MemberCenterModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * 会员中心：按当前用户取会员等级与折扣
 */
public class MemberCenterPresenter extends MemberCenterContract.IMemberCenterPresenter {

    public MemberCenterPresenter(MemberCenterContract.IMemberCenterView view) {
        this.mView = view;
        this.mModel = new MemberCenterModel();
    }

    @Override
    public void getMemberInfo() {
        final UserLoginBean user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            mView.jumpToLogin();
            return;
        }
        HttpManager.getInstance().commonRequest(mModel.getMemberInfo(user.getUid()), new BJYNetObserver<BaseResult<MemberBean>>() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(BaseResult<MemberBean> result) {
                if (result.getData() != null && result.getData().getVip_data() != null) {
                    mView.dataSuccess(result.getData().getVip_data(), user);
                }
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
