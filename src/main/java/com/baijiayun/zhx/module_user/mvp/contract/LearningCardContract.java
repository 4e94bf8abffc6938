/*
 * Declares the learning card listing contract. The presenter method takes no arguments, matching
 * the parameterless model request. The model returns the cards wrapped in a BaseResult as an
 * Observable, and the view gets a plain list through dataSuccess.
 */
package com.baijiayun.zhx.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_user.bean.LearningCardBean;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface LearningCardContract {
    interface ILearningCardView extends MultiStateView {
        void dataSuccess(List<LearningCardBean> learningCardBeans);
    }

    interface ILearningCardModel extends BaseModel {
        Observable<BaseResult<List<LearningCardBean>>> getLearningCardInfo();
    }

    abstract class ILearningCardPresenter extends BasePresenter<ILearningCardView, ILearningCardModel> {
        public abstract void getLearningCardInfo();
    }
}
