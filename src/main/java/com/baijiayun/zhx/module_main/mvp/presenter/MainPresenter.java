/*
 * Fetches two pieces of app-wide state for the main screen and keeps them in CommonPrefs.
 * getNoticeInfo reads a raw JSON reply, stores the is_new flag and posts it on RxBus.
 * getAppConfigInfo stores two config strings. Both write through the view cast to Context, so the
 * view must be a Context. Both ignore failures, leaving the stored values as they were.
 */
package com.baijiayun.zhx.module_main.mvp.presenter;

import android.content.Context;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.module_main.bean.AppConfigBean;
import com.baijiayun.zhx.module_main.mvp.contract.MainContract;
import com.baijiayun.zhx.module_main.mvp.module.MainModel;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.helper.CommonPrefs;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;

import io.reactivex.disposables.Disposable;

public class MainPresenter extends MainContract.IMainPresenter {
    public MainPresenter(MainContract.IMainView view) {
        mView = view;
        mModel = new MainModel();
    }

    @Override
    public void getNoticeInfo() {
        HttpManager.getInstance().commonRequest(((MainContract.IMainModel) mModel).getNoticeInfo(7),
                new BJYNetObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        handleNoticeInfo(jsonObject);
                    }

                    // Failures are silent: no message is shown, and the stored notice flag keeps
                    // its old value.
                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onPreRequest() {

                    }
                });
    }

    private void handleNoticeInfo(JsonObject jsonObject) {
        // The reply is read as raw JSON, and it is acted on only when code equals 200. Any other
        // code leaves the prefs and subscribers untouched. data.is_new must be present and
        // numeric, since getAsInt is called on it without checks.
        if (jsonObject.get("code").getAsInt() == 200) {
            int is_new = jsonObject.get("data").getAsJsonObject().get("is_new").getAsInt();
            // The flag is written to prefs under notice_type before the post below. The post
            // carries message code 3301 and the flag as a string, so 1 becomes "1".
            CommonPrefs.putInt(((Context) mView).getApplicationContext(), "notice_type", is_new);
            // broadcast the new notice flag to subscribers
            RxBus.getInstanceBus().post(new RxMessageBean(3301, null, String.valueOf(is_new)));
        }
    }

    @Override
    public void getAppConfigInfo() {
        HttpManager.getInstance().commonRequest(((MainContract.IMainModel) mModel).getAppConfigInfo(),
                new BJYNetObserver<BaseResult<AppConfigBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AppConfigBean> bean) {
                        handleAppConfigResult(bean);
                    }

                    // Failures are ignored, so config values stored earlier stay in place.
                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onPreRequest() {

                    }
                });
    }

    private void handleAppConfigResult(BaseResult<AppConfigBean> bean) {
        // Stores mp_name under the key mq_name and mp_qrcode under mq_code; code that reads these
        // prefs must use those keys.
        CommonPrefs.putString(((Context) mView).getApplicationContext(), "mq_name", bean.getData().getMp_name());
        CommonPrefs.putString(((Context) mView).getApplicationContext(), "mq_code", bean.getData().getMp_qrcode());
    }

}
