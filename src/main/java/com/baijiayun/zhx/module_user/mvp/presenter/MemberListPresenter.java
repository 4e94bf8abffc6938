package com.baijiayun.zhx.module_user.mvp.presenter;

import com.baijiayun.zhx.module_user.mvp.contract.MemberListContract;

/**
 * 会员列表由打开页面的 Intent 带入，无需请求
 */
public class MemberListPresenter extends MemberListContract.IMemberListPresenter {

    public MemberListPresenter(MemberListContract.IMemberListView view) {
        this.mView = view;
    }
}
