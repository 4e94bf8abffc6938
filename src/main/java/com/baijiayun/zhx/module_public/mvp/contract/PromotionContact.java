/*
 * Declares the model, view and presenter roles for the promoter screen as nested types of one
 * container interface. The abstract presenter is generic over the view and model interfaces
 * declared beside it, so a concrete presenter reaches both through its base class.
 */
package com.baijiayun.zhx.module_public.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;

import io.reactivex.Observable;

public interface PromotionContact {
    interface IPromotionModel extends BaseModel {
        Observable<BaseResult<JsonObject>> checkIsBecome();

        /**
         * Unlike the other two calls, the protocol comes back as a plain string rather than a
         * wrapped result.
         */
        Observable<String> getPromotionProtocol();

        Observable<BaseResult<JsonObject>> becomePromoter();
    }

    interface IPromotionView extends BaseView {
        void showProtocolDialog();

        void loadPromotionInfo();

        void failLoad();

        void share(ShareInfo bean);
    }

    abstract class APromotionPresenter extends BasePresenter<IPromotionView, IPromotionModel> {

        public abstract void checkIsBecome();

        public abstract void becomePromoter();

        public abstract void getShareInfo(int id, int courseId, int courseType);
    }
}
