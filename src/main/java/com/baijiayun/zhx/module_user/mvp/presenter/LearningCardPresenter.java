package com.baijiayun.zhx.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.bean.LearningCardBean;
import com.baijiayun.zhx.module_user.mvp.contract.LearningCardContract;
import com.baijiayun.zhx.module_user.mvp.model.LearningCardModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 学习卡列表，一次取全
 */
public class LearningCardPresenter extends LearningCardContract.ILearningCardPresenter {

    public LearningCardPresenter(LearningCardContract.ILearningCardView view) {
        this.mView = view;
        this.mModel = new LearningCardModel();
    }

    @Override
    public void getLearningCardInfo() {
        HttpManager.getInstance().commonRequest(mModel.getLearningCardInfo(), new BJYNetObserver<BaseResult<List<LearningCardBean>>>() {
            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(BaseResult<List<LearningCardBean>> result) {
                List<LearningCardBean> list = result.getData();
                if (list == null || list.isEmpty()) {
                    mView.showNoData();
                } else {
                    mView.dataSuccess(list);
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.showErrorData();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
