/*
 * Declares a sex-editing contract with no model type. The view shows one of four states and
 * returns the chosen sex as an int through finishEdit. The presenter takes the starting sex either
 * from a user bean or as a plain int.
 */
package com.baijiayun.zhx.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.nj.baijiayun.module_common.bean.CommonUserBean;

/**
 * 性别编辑相关契约类
 */
public interface UserEditSexContact {
    interface IUserSexEditView extends BaseView {
        void showMaleView();

        void showFeMaleView();

        void showSecretView();

        void showDefaultView();

        void finishEdit(int newSex);
    }

    abstract class IUserSexEditPresenter extends BasePresenter {
        public abstract void handleSexSelected(CommonUserBean bean);

        public abstract void updateUserInfo();

        public abstract void handleSexSelected(int oldSex);
    }
}
