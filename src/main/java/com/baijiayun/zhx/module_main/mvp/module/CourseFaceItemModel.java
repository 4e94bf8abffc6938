/*
 * Supplies the face-course list by passing a query map to the MainApiService face-list endpoint.
 * CourseFaceItemPresenter creates this model and subscribes to the result.
 */
package com.baijiayun.zhx.module_main.mvp.module;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.api.MainApiService;
import com.baijiayun.zhx.module_main.bean.CourseFaceBean;
import com.baijiayun.zhx.module_main.mvp.contract.CourseFaceContract;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.Map;

public class CourseFaceItemModel implements CourseFaceContract.ICourseFaceModule {


    @Override
    public Observable<ListItemResult<CourseFaceBean>> getFaceList(Map<String, String> params) {
        // The params map, including its page key, goes to the service as given, and nothing here
        // copies or checks it.
        return HttpManager.getInstance().getService(MainApiService.class).getFaceList(params);
    }

}
