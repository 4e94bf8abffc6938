/*
 * Presenter for the sex-selection screen: it keeps the chosen sex code, tells the view which
 * option to highlight, and saves the choice on request. handleSexSelected(CommonUserBean) must run
 * before updateUserInfo, because the save reads the user id from the bean stored there. After a
 * successful save the view is told to finish with the saved code.
 */
package com.baijiayun.zhx.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.mvp.contract.UserContract;
import com.baijiayun.zhx.module_user.mvp.contract.UserEditSexContact;
import com.baijiayun.zhx.module_user.mvp.model.UserModel;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class UserSexEditPresenter extends UserEditSexContact.IUserSexEditPresenter {

  private final UserEditSexContact.IUserSexEditView mView;
  private final UserContract.UserModel mModel;
  /**
   * Sex code as picked on screen; it may differ from the bean's value until it is saved.
   */
  private int mCurrentSex;
  private CommonUserBean mCommonUserBean;

  public UserSexEditPresenter(UserEditSexContact.IUserSexEditView view) {
    mView = view;
    mModel = new UserModel();
  }

  @Override
  public void updateUserInfo() {
    Map<String, String> map = new HashMap<>();
    map.put("id", String.valueOf(mCommonUserBean.getUser_id()));
    // Sends the picked code, not the bean's sex; the bean itself is never changed here.
    map.put("sex", String.valueOf(mCurrentSex));
    HttpManager.getInstance().commonRequest(mModel.updateUserInfo(map), new BJYNetObserver<JsonObject>() {
      @Override
      public void onSuccess(JsonObject jsonObject) {
        onSexUpdated(jsonObject);
      }

      @Override
      public void onPreRequest() {
        mView.showLoadV("保存中....");
      }

      public void onSexUpdated(JsonObject jsonObject) {
        // finishEdit runs only after a successful save, so the view is not closed if the request
        // fails.
        mView.finishEdit(mCurrentSex);
      }

      @Override
      public void onFail(ApiException e) {
        mView.closeLoadV();
        mView.showToastMsg(e.message);
      }

      @Override
      public void onSubscribe(Disposable d) {
        addSubscribe(d);
      }

      @Override
      public void onComplete() {
        mView.closeLoadV();
      }
    });
  }


  @Override
  public void handleSexSelected(CommonUserBean commonUserBean) {
    this.mCommonUserBean = commonUserBean;
    // Stores the bean, then shows its current sex as the initial selection.
    handleSexSelected(commonUserBean.getSex());
  }

  @Override
  public void handleSexSelected(int sex) {
    this.mCurrentSex = sex;
    // Codes map 0 to male, 1 to female and 2 to secret; any other value shows the default view but
    // is still stored and would be sent on save.
    switch (mCurrentSex) {
      case 0:
        mView.showMaleView();
        break;
      case 1:
        mView.showFeMaleView();
        break;
      case 2:
        mView.showSecretView();
        break;
      default:
        mView.showDefaultView();
    }
  }
}
