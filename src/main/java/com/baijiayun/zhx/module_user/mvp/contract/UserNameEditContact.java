/*
 * Declares a name-editing contract with no model type. The presenter updates from the old
 * nickname, a name type and the user bean, and finishEdit hands the view the new name.
 */
package com.baijiayun.zhx.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.nj.baijiayun.module_common.bean.CommonUserBean;

/**
 * 姓名编辑相关契约类
 */
public interface UserNameEditContact {
    interface IUserNameEditView extends BaseView {
        void finishEdit(String newName);
    }

    abstract class IUserNameEditPresenter extends BasePresenter {
        public abstract void updateUserInfo(String oldNickName, int nameType, CommonUserBean bean);
    }
}
