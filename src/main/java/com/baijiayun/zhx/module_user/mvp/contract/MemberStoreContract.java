/*
 * Declares the member store purchase contract. The presenter receives VIP info, a selected index
 * and a buy action, and the model places an order from a parameter map. The view updates selection
 * state and opens payment with the order name, type, id and current VIP value.
 */
package com.baijiayun.zhx.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_user.bean.VipInfoBean;
import com.nj.baijiayun.module_common.bean.DownOrderData;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.Map;

public interface MemberStoreContract {
    interface IMemberStoreView extends BaseView {
        void handleSelectionChanged(int atbIndex, boolean enable);

        void startPayActivity(String nameRes, int orderType, String orderId, int currentVip);
    }

    interface IMemberStoreModel extends BaseModel {
        Observable<ListResult<DownOrderData>> downOrder(Map<String, String> parmas);
    }

    abstract class IMemberStorePresenter extends BasePresenter<IMemberStoreView, IMemberStoreModel> {
        public abstract void selectVip(int index);

        public abstract void setVipInfo(VipInfoBean vipInfo);

        public abstract void handleBuy();
    }
}
