/*
 * Implements the learning card model as a parameterless pass-through. Each call fetches
 * HttpApiService from the HttpManager singleton and returns its getLearningCardInfo Observable,
 * whose BaseResult wraps the card list.
 */
package com.baijiayun.zhx.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.bean.LearningCardBean;
import com.baijiayun.zhx.module_user.config.HttpApiService;
import com.baijiayun.zhx.module_user.mvp.contract.LearningCardContract;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public class LearningCardModel implements LearningCardContract.ILearningCardModel {
    @Override
    public Observable<BaseResult<List<LearningCardBean>>> getLearningCardInfo() {
        return HttpManager.getInstance().getService(HttpApiService.class).getLearningCardInfo();
    }
}
