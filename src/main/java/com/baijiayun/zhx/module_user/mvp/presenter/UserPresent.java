/*
 * Drives a personal-info screen: getUserInfo loads the current user's profile and the list of
 * custom attributes in parallel, caches the merged CommonUserBean and hands it to the view. The
 * handlers that edit a field change that cached bean and, except for name and sex, send just the
 * changed fields plus the user id through handleUserInfoChanged. The view is refreshed without
 * waiting for the server reply. Every handler except getUserInfo reads commonUserBean, so a
 * successful getUserInfo must come first. Avatar uploads use a separate request that sends the
 * image as a Base64 JPEG.
 */
package com.baijiayun.zhx.module_user.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.bean.GradeBean;
import com.baijiayun.zhx.module_user.mvp.contract.UserContract;
import com.baijiayun.zhx.module_user.mvp.model.UserModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserPresent extends UserContract.UserPresenter {

  /**
   * String resource ids for the row labels, in display order: icon, name, phone, sex, birthday,
   * city; passed unchanged to the view in dataSuccess.
   */
  private static final int[] words = {R.string.user_personal_icon, R.string.user_personal_name
    , R.string.user_personal_phone, R.string.user_personal_sex, R.string.user_personal_birthday, R.string.user_personal_city};
  /**
   * Cached profile, set only in getUserInfo's onSuccess and then changed in place by every edit
   * handler.
   */
  private CommonUserBean commonUserBean;

  public UserPresent(UserContract.UserView mView) {
    this.mView = mView;
    mModel = new UserModel();
  }

  @Override
  public void handlePickBirthDay(String year, String mouth, String day) {
    // Parts are joined as given, with no zero padding: "2001", "3", "7" gives "2001-3-7".
    String date = year + "-" + mouth + "-" + day;
    commonUserBean.setBirthday(date);
    Map<String, String> map = new HashMap<>();
    map.put("id", String.valueOf(commonUserBean.getUser_id()));
    map.put("birthday", date);
    // The local bean is already updated, so the view shows the new date even while the save
    // request is still running or if it fails.
    handleUserInfoChanged(map);
    mView.notifyUserDataChanged(commonUserBean);
  }

  /**
   * Shared save path for partial updates; the map carries "id" plus only the fields being changed.
   * It shows a saving dialog before the request and closes it on failure or completion. The
   * success reply is not read here.
   */
  private void handleUserInfoChanged(Map<String, String> map) {
    HttpManager.getInstance().commonRequest(this.mModel.updateUserInfo(map), new BJYNetObserver<JsonObject>() {
      @Override
      public void onSuccess(JsonObject jsonObject) {
        onUpdateSuccess(jsonObject);
      }

      @Override
      public void onPreRequest() {
        mView.showLoadV("保存中....");
      }

      @Override
      public void onFail(ApiException e) {
        mView.closeLoadV();
        mView.showToastMsg(e.message);
      }

      @Override
      public void onSubscribe(Disposable d) {
        // Registering the disposable lets the presenter cancel the request when it is torn down.
        addSubscribe(d);
      }

      @Override
      public void onComplete() {
        mView.closeLoadV();
      }

      public void onUpdateSuccess(JsonObject jsonObject) {
      }
    });
  }


  @Override
  public void handleUserNameClick() {
    mView.startUserNameEditActivity(this.commonUserBean);
  }

  @Override
  public void handlePickGrade(GradeBean gradeBean) {
    this.commonUserBean.setGrade_id(gradeBean.getId());
    this.commonUserBean.setGrade_name(gradeBean.getName());
    // Unlike the birthday handler, the view is notified before the save request starts; both
    // orders give the same result because the request does not change the bean.
    mView.notifyUserDataChanged(commonUserBean);
    Map<String, String> map = new HashMap<>();
    map.put("id", String.valueOf(commonUserBean.getUser_id()));
    // Only the grade id is sent; the grade name is kept locally for display.
    map.put("grade_id", String.valueOf(gradeBean.getId()));
    handleUserInfoChanged(map);
  }

  @Override
  public void uploadHeadImg(File file) {
    if (file != null) {
      // The user id comes from the cached bean, so getUserInfo must have succeeded first.
      HttpManager.getInstance().commonRequest(mModel.uploadHeadImg(commonUserBean.getUser_id(), toBase64(file)), new BJYNetObserver<JsonObject>() {
        @Override
        public void onSuccess(JsonObject response) {
          updateAvatar(response);
        }

        public void updateAvatar(JsonObject jsonObject) {
          // The view is updated only when the reply code is 200 and the returned avatar URL
          // differs from the cached one, so an unchanged avatar causes no redraw.
          if (jsonObject.get("code").getAsInt() == 200) {
            String avatar = jsonObject.get("data").getAsJsonObject().get("avatar").getAsString();
            if (!avatar.equals(commonUserBean.getAvatar())) {
              commonUserBean.setAvatar(avatar);
              mView.notifyUserDataChanged(commonUserBean);
            }
          }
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
        public void onPreRequest() {

        }

        @Override
        public void onComplete() {
          mView.closeLoadV();
        }
      });
    } else {
      AppLogger.e("photo file is null!");
    }
  }

  @Override
  public void handlePickAddress(String province, String m_province_id, String city, String m_city_id, String area, String m_area_id) {
    this.commonUserBean.setProvince_id(m_province_id);
    this.commonUserBean.setProvince_name(province);
    this.commonUserBean.setCity_id(m_city_id);
    this.commonUserBean.setCity_name(city);
    this.commonUserBean.setArea_id(m_area_id);
    this.commonUserBean.setArea_name(area);

    mView.notifyUserDataChanged(commonUserBean);

    Map<String, String> map = new HashMap<>();
    map.put("id", String.valueOf(commonUserBean.getUser_id()));
    // Only the three ids are sent; the province, city and area names stay local for display.
    map.put("province_id", commonUserBean.getProvince_id());
    map.put("city_id", commonUserBean.getCity_id());
    map.put("area_id", commonUserBean.getArea_id());
    handleUserInfoChanged(map);

  }

  @Override
  public void handleAttrGrade(int attr_id, CustomAttributes input, CustomAttributes choosed) {
    // Updates the cached attribute in place if the user already has a value for attr_id, otherwise
    // adds a new one from the chosen option.
    final CommonUserBean.MyAttr validAttr = commonUserBean.getValidAttr(attr_id);
    if (validAttr != null) {
      validAttr.setAttrValId(choosed.getId());
      validAttr.setAttrValue(choosed.getName());
    } else {
      commonUserBean.addValidAttr(attr_id, choosed);
    }

    Map<String, String> map = new HashMap<>(1);
    map.put("id", String.valueOf(commonUserBean.getUser_id()));
    // The request uses input's id, not attr_id, as the attribute key.
    map.put("user_attr", getParams(input.getId(),choosed.getId()));
    handleUserInfoChanged(map);

    mView.notifyUserDataChanged(commonUserBean);
  }

  @NonNull
  private String getParams(int attr_id,int id) {

    // Builds a one-element JSON array: attribute 5 with value 12 gives
    // [{"attr_id":5,"attr_val_id":12}].
    JsonArray jsonArray = new JsonArray();
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("attr_id", attr_id);
    jsonObject.addProperty("attr_val_id", id);
    jsonArray.add(jsonObject);
    return jsonArray.toString();
  }

  @Override
  public void handleSexClick() {
    mView.startSexEditActivity(this.commonUserBean);
  }

  @Override
  public void handleNameChange(String name) {
    // Only the cached bean and the view change; this method sends no request.
    commonUserBean.setUser_nickname(name);
    mView.notifyUserDataChanged(commonUserBean);
  }

  @Override
  public void handlesSexChange(int sex) {
    // Only the cached bean and the view change; this method sends no request.
    commonUserBean.setSex(sex);
    mView.notifyUserDataChanged(commonUserBean);
  }

  @Override
  public void getUserInfo() {
    final UserLoginBean user = UserManager.getInstance().getCurrentUser();
    Observable<BaseResult<CommonUserBean>> userInfo = ((UserContract.UserModel) mModel).getUserInfo(user.getUid());
    Observable<ListResult<CustomAttributes>> userAttrs = ((UserContract.UserModel) mModel).getUserAttrs();
    // zip waits for both requests to emit and then pairs their results, so the view receives a
    // profile that already holds the full attribute list. If either request fails, the combined
    // stream fails.
    Observable<CommonUserBean> ret = Observable.zip(userInfo, userAttrs, new BiFunction<BaseResult<CommonUserBean>, ListResult<CustomAttributes>, CommonUserBean>() {
      @Override
      public CommonUserBean apply(BaseResult<CommonUserBean> userBeanBaseResult, ListResult<CustomAttributes> userAttrListResult) throws Exception {
        // This local shadows the field; the field is set only in onSuccess below.
        CommonUserBean commonUserBean = userBeanBaseResult.getData();
        commonUserBean.setAllAttrs(userAttrListResult.getData());
        return commonUserBean;
      }
    });
    HttpManager.getInstance().commonRequest(ret, new BJYNetObserver<CommonUserBean>() {
      @Override
      public void onSuccess(CommonUserBean commonUserBean) {
        UserPresent.this.commonUserBean = commonUserBean;
        mView.dataSuccess(words, commonUserBean);
      }

      @Override
      public void onFail(ApiException e) {
        mView.closeLoadV();
        mView.showToastMsg(e.getMessage());
      }

      @Override
      public void onPreRequest() {
        mView.showLoadV();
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

  /**
   * Returns null when the file is missing or empty. Otherwise it decodes the image, re-encodes it
   * as JPEG at quality 100 and Base64-encodes the bytes with the DEFAULT flag, which inserts line
   * breaks.
   */
  public String toBase64(File file) {
    if (file.exists() && file.length() > 0) {
      Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
    return null;
  }

}
