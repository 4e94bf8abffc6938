/*
 * Declares the learning card redemption contract. The presenter's convertLearningCard takes only
 * card number and password, whereas the model call also takes an address id. Next to
 * convertSuccess, the view exposes two address dialogs. The model answers with an untyped
 * BaseResult, so no typed payload is expected.
 */
package com.baijiayun.zhx.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public interface LearningCardConvertContract {
    interface ILearningCardConvertView extends BaseView {
        void showAddressDialog(AddressBean bean);

        void convertSuccess();

        void showSetAddressDialog();
    }

    interface ILearningCardConvertModel extends BaseModel {
        Observable<BaseResult> convertLearningCard(String cardNum, String password, String addressId);
    }

    abstract class ILearningCardConvertPresenter extends BasePresenter<ILearningCardConvertView, ILearningCardConvertModel> {
        public abstract void convertLearningCard(String cardNum, String password);

        public abstract void handleSelectAddress(AddressBean bean);

        public abstract void cancelConvert();
    }
}
