/*
 * Declares the member center contract. The model fetches a MemberBean by id as an Observable, but
 * the presenter's getMemberInfo takes no id, so it has to obtain one itself. The view gets the
 * nested VipDataBean together with a UserLoginBean.
 */
package com.baijiayun.zhx.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_user.bean.MemberBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.UserLoginBean;

import io.reactivex.Observable;

public interface MemberCenterContract {
    interface IMemberCenterView extends BaseView {
        void dataSuccess(MemberBean.VipDataBean memberBean, UserLoginBean userLoginBean);
    }

    interface IMemberCenterModel extends BaseModel {
        Observable<BaseResult<MemberBean>> getMemberInfo(String id);
    }

    abstract class IMemberCenterPresenter extends BasePresenter<IMemberCenterView, IMemberCenterModel> {
        public abstract void getMemberInfo();
    }
}
