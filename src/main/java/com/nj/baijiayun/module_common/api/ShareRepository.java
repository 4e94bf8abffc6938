/*
 * Wraps the share-related CommonApi endpoints. Each method gets the service from the HttpManager
 * singleton and returns its Observable without subscribing, so scheduling and error handling stay
 * with the caller. fetchGroupShareInfo delegates to fetchGroupShareInfoWithCount, which builds a
 * query map from its optional ids.
 */
package com.nj.baijiayun.module_common.api;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.api2.CommonApi;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ShareRepository {


    public Observable<BaseResult<JsonObject>> fetchShareConfig(int id ,int collectStatus) {
        return HttpManager.getInstance().getService(CommonApi.class).collect(id,collectStatus);
    }

    public Observable<BaseResult<ShareInfo>> fetchShareInfo(int type, int targetId){
        return HttpManager.getInstance().getService(CommonApi.class).getShareInfo(type,targetId);
    }

    public Observable<BaseResult<JsonObject>> fetchShareByKey(String key) {
        return HttpManager.getInstance().getService(CommonApi.class).getUserCoupon(key);
    }


    /**
     * @param groupId 为 -1 时不传
     * @param hasReached 为 0 时不传
     * @return BaseResult<ShareInfo>
     */
    public Observable<BaseResult<ShareInfo>> fetchGroupShareInfoWithCount(int targetType, int targetId, int groupId, int hasReached) {
        // Only ids that are set are sent: with groupId -1 and hasReached 0 the map stays empty,
        // while with groupId 12 and hasReached 3 it holds group_id "12" and deneralize_id "3".
        Map<String, String> param = new HashMap<>();
        if (groupId != -1) {
            param.put("group_id", groupId+"");
        }
        if (hasReached != 0) {
            param.put("deneralize_id", hasReached+"");
        }
        return HttpManager.getInstance().getService(CommonApi.class).getShareInfoWithParams(targetType, targetId, param);
    }


    /**
     * @param groupId 为 -1 时不传
     * @return BaseResult<ShareInfo>
     */
    public Observable<BaseResult<ShareInfo>> fetchGroupShareInfo(int targetType, int targetId, int groupId) {
        // Passing 0 as hasReached means deneralize_id is never sent on this path.
        return fetchGroupShareInfoWithCount(targetType, targetId, groupId, 0);
    }

}
