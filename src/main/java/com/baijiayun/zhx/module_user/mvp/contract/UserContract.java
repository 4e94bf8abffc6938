/*
 * Declares the profile editing contract. The presenter loads the user and, on clicks on the name
 * and sex rows, asks the view to open an edit screen. It also takes each edited value: name, sex,
 * birthday, grade, address, custom attribute and head image. The model offers profile update,
 * custom attribute listing, single-user lookup and head image upload, each as an Observable. The
 * view learns of a loaded user through dataSuccess and of later edits through
 * notifyUserDataChanged.
 */
package com.baijiayun.zhx.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_user.bean.GradeBean;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

public interface UserContract {
    interface UserView extends BaseView {
        void dataSuccess(int[] nameResArr, CommonUserBean user);

        void startUserNameEditActivity(CommonUserBean user);

        void startSexEditActivity(CommonUserBean user);

        void notifyUserDataChanged(CommonUserBean user);
    }

    interface UserModel extends BaseModel {
        /**
         * Update and upload return a raw Gson JsonObject rather than a typed BaseResult, so
         * callers must read the response fields themselves.
         */
        Observable<JsonObject> updateUserInfo(Map<String, String> parmas);

        Observable<ListResult<CustomAttributes>> getUserAttrs();

        Observable<BaseResult<CommonUserBean>> getUserInfo(String userId);

        //图片上传
        Observable<JsonObject> uploadHeadImg(int userId, String filePath);
    }

    abstract class UserPresenter extends BasePresenter<UserView, UserModel> {
        public abstract void getUserInfo();

        public abstract void handleUserNameClick();

        public abstract void handleNameChange(String newName);

        public abstract void handleSexClick();

        public abstract void handlesSexChange(int sex);

        public abstract void handlePickBirthDay(String year, String month, String birthDay);

        public abstract void handlePickGrade(GradeBean bean);

        public abstract void handlePickAddress(String provinceName, String cityName, String areaName, String provinceId, String cityId, String areaId);

        public abstract void handleAttrGrade(int requestCode, CustomAttributes customAttributes, CustomAttributes customAttributes1);

        public abstract void uploadHeadImg(File image);
    }
}
