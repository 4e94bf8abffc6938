/*
 * Contract for the main screen. The model fetches notice data by an int type as a raw Gson
 * JsonObject and the app configuration as BaseResult<AppConfigBean>. The presenter's two matching
 * methods take no arguments, and the view adds nothing to BaseView.
 */
package com.baijiayun.zhx.module_main.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_main.bean.AppConfigBean;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public interface MainContract {
    interface IMainModel extends BaseModel {
        Observable<JsonObject> getNoticeInfo(int type);
        Observable<BaseResult<AppConfigBean>> getAppConfigInfo();
    }

    interface IMainView extends BaseView {
    }

    abstract class IMainPresenter extends BasePresenter<IMainView, IMainModel> {
        public abstract void getNoticeInfo();
        public abstract void getAppConfigInfo();
    }
}
