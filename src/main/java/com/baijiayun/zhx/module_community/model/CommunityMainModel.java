/*
 * Supplies the community home screen with two kinds of data: a page of topics fetched directly
 * from the HTTP service, and the hot group list, which arrives as a raw JSON object and is
 * converted here into a typed list result. Each method builds and returns an RxJava observable,
 * and the class keeps no state between calls.
 */
package com.baijiayun.zhx.module_community.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;
import com.baijiayun.zhx.module_community.config.HttpService;
import com.baijiayun.zhx.module_community.contract.CommunityMainContract;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CommunityMainModel implements CommunityMainContract.ICommunityMainModel {

    @Override
    public Observable<ListItemResult<TopicInfoBean>> getTopicList(int page, int gid, int num) {
        // The arguments go to the service in reverse order (num, gid, page), so the service's
        // parameter order decides which value fills which request field.
        return HttpManager.getInstance().getService(HttpService.class).getTopicList(num, gid, page);
    }

    @Override
    public Observable<ListResult<GroupInfoBean>> getHotGroup() {
        return HttpManager.getInstance().getService(HttpService.class).getHotGroup().map(new Function<BaseResult<JsonObject>, ListResult<GroupInfoBean>>() {
            @Override
            public ListResult<GroupInfoBean> apply(BaseResult<JsonObject> jsonObjectBaseResult) throws Exception {
                ListResult<GroupInfoBean> groupListResult = new ListResult<>();
                groupListResult.setMsg(jsonObjectBaseResult.getMsg());
                // The response status is copied into the result's code field, so callers check
                // getCode() on the converted result.
                groupListResult.setCode(jsonObjectBaseResult.getStatus());
                JsonObject obj = jsonObjectBaseResult.getData();
                List<GroupInfoBean> lists = new ArrayList<>();
                // If "group_list" is absent, setData is skipped and the list built above is
                // discarded.
                if (obj.has("group_list")) {
                    JsonArray array = obj.get("group_list").getAsJsonArray();
                    Gson gson = new Gson();
                    for (JsonElement item : array) {
                        // Gson deserializes each array element separately into a GroupInfoBean, so
                        // a three-element array becomes a three-item list in the same order.
                        lists.add(gson.fromJson(item, GroupInfoBean.class));
                    }
                    groupListResult.setData(lists);
                }
                return groupListResult;
            }
        });
    }
}
