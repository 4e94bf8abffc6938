/*
 * Ties together the view, presenter and model of the balance detail screen. The presenter type is
 * bound to these view and model types. Its getAccountDetailInfo pairs with the model method of the
 * same name, whose Observable yields the change list that the view's dataSuccess takes.
 */
package com.baijiayun.zhx.module_balance.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_balance.bean.ChangeItemBean;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * mvp约束类
 */
public interface AccountDetailContract {

    interface IAccountDetailView extends MultiStateView {
        void dataSuccess(List<ChangeItemBean> items);
    }

    abstract class AAccountDetailPresenter extends BasePresenter<IAccountDetailView, IAccountDetailModel> {
        abstract public void getAccountDetailInfo();
    }

    interface IAccountDetailModel extends BaseModel {
        Observable<ListResult<ChangeItemBean>> getAccountDetailInfo();
    }
}
