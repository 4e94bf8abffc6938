/*
 * Builds the form for a learning card redemption request and sends it through
 * HttpApiService.convertLearningCard, returning the untyped BaseResult Observable.
 */
package com.baijiayun.zhx.module_user.mvp.model;

import android.util.ArrayMap;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.zhx.module_user.config.HttpApiService;
import com.baijiayun.zhx.module_user.mvp.contract.LearningCardConvertContract;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.Map;

public class LearningCardConvertModel implements LearningCardConvertContract.ILearningCardConvertModel {
    @Override
    public Observable<BaseResult> convertLearningCard(String cardNum, String password, String addressId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("card_number",cardNum);
        params.put("password",password);
        // address_id is sent only when it is non-empty. For example, convertLearningCard("A1",
        // "p", null) sends only card_number, password and tag_type.
        if (!StringUtils.isEmpty(addressId)){
            params.put("address_id",addressId);
        }
        // tag_type is fixed at "2" for every call from this model.
        params.put("tag_type","2");
        return HttpManager.getInstance().getService(HttpApiService.class).convertLearningCard(params);
    }
}
