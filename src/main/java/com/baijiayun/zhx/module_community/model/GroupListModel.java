/*
 * Loads groups for the group list screens and sends join or leave requests. getGroupList unpacks a
 * nested raw JSON payload (group_list, then list) into GroupInfoBean objects, while getMyGroupList
 * copies an already typed list. Both throw an ApiException when the status is not 200, so
 * subscribers receive an error instead of data. joinGroup forwards its flag unchanged.
 */
package com.baijiayun.zhx.module_community.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.config.HttpService;
import com.baijiayun.zhx.module_community.contract.GroupListContract;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class GroupListModel implements GroupListContract.IGroupListModel {
    @Override
    public Observable<List<GroupInfoBean>> getGroupList() {
        int isLogin;
        // The value is 1 when a current user exists and 0 otherwise, and it is sent with the
        // request.
        isLogin = UserManager.getInstance().getCurrentUser() == null ? 0 : 1;
        return HttpManager.getInstance().getService(HttpService.class).getAllGroupList(isLogin).map(new Function<BaseResult<JsonObject>, List<GroupInfoBean>>() {
            @Override
            public List<GroupInfoBean> apply(BaseResult<JsonObject> jsonObjectBaseResult) throws Exception {
                // Throwing inside map ends the stream with an error, so no list is emitted for a
                // non-200 status.
                if (jsonObjectBaseResult.getStatus() != 200) {
                    throw new ApiException(jsonObjectBaseResult.getStatus(), jsonObjectBaseResult.getMsg());
                }
                List<GroupInfoBean> datas = new ArrayList<>();
                JsonObject obj = jsonObjectBaseResult.getData();
                // Both the group_list object and its list array are optional. If either is
                // missing, the result is an empty list rather than an error, and
                // GroupListPresenter then shows its no-data state.
                if (obj.has("group_list")) {
                    // Here group_list is read as an object, whereas CommunityMainModel reads the
                    // same key as an array. Gson's getAsJsonObject throws if the payload has the
                    // other shape.
                    JsonObject objJ = obj.get("group_list").getAsJsonObject();
                    if (objJ.has("list")) {
                        JsonArray array = objJ.get("list").getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement item : array) {
                            datas.add(gson.fromJson(item, GroupInfoBean.class));
                        }
                    }
                }
                return datas;
            }
        });
    }

    @Override
    public Observable<List<GroupInfoBean>> getMyGroupList() {
        return HttpManager.getInstance().getService(HttpService.class).getMyAllGroupList().map(new Function<ListItemResult<GroupInfoBean>, List<GroupInfoBean>>() {
            @Override
            public List<GroupInfoBean> apply(ListItemResult<GroupInfoBean> groupListResult) throws Exception {
                if (groupListResult.getCode() != 200) {
                    throw new ApiException(groupListResult.getCode(), groupListResult.getMsg());
                }
                // The items are copied into a new ArrayList, so the returned list is separate from
                // the list inside the result object.
                List<GroupInfoBean> datas = new ArrayList<>(groupListResult.getList());
                return datas;
            }
        });
    }

    @Override
    public Observable<BaseResult> joinGroup(int id, int is_join) {
        // is_join is forwarded unchanged. The presenters pass 1 - is_group, so a member (is_group
        // 1) sends 0 and a non-member sends 1.
        return HttpManager.getInstance().getService(HttpService.class).joinGroup(id, is_join);
    }
}
