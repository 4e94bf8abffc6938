/*
 * Declares the feedback submission contract. The presenter's setOpinion takes a string parameter
 * map, and the model sends that map and returns an Observable of a wrapped FeedbackBean. The view
 * receives the whole BaseResult through setData, not an unwrapped bean.
 */
package com.baijiayun.zhx.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_user.bean.FeedbackBean;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.Map;

public interface FeedBackContract {
    interface FeedBackView extends BaseView {
        void setData(BaseResult<FeedbackBean> data);
    }

    interface FeedBackModel extends BaseModel {
        Observable<BaseResult<FeedbackBean>> setOpinion(Map<String, String> params);
    }

    abstract class FeedBackPresenter extends BasePresenter<FeedBackView, FeedBackModel> {
        public abstract void setOpinion(Map<String, String> params);
    }
}
