/*
 * Declares member list view, model and presenter types with no methods of their own, so they carry
 * only what BaseView, BaseModel and BasePresenter declare.
 */
package com.baijiayun.zhx.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;

public interface MemberListContract {
    interface IMemberListView extends BaseView {

    }

    interface IMemberListModel extends BaseModel {

    }

    abstract class IMemberListPresenter extends BasePresenter<IMemberListView, IMemberListModel> {

    }
}
