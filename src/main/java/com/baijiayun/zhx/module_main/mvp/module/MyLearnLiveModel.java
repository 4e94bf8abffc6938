/*
 * Supplies the my-learn live screen with two lookups: a live course by numeric id, and a video
 * token for a given params_id and app_id. Both pass their arguments unchanged to MainApiService
 * and return Observables for the presenter to subscribe to.
 */
package com.baijiayun.zhx.module_main.mvp.module;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.api.MainApiService;
import com.baijiayun.zhx.module_main.bean.LiveCourseBean;
import com.baijiayun.zhx.module_main.mvp.contract.MyLearnLiveContranct;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.BjyTokenBean;

import io.reactivex.Observable;

public class MyLearnLiveModel implements MyLearnLiveContranct.IMyLearnLiveModel {
    @Override
    public Observable<BaseResult<LiveCourseBean>> getLiveCourse(int id) {
        return HttpManager.getInstance().getService(MainApiService.class).getLiveCourse(id);
    }

    @Override
    public Observable<BaseResult<BjyTokenBean>> getBjyToken(String params_id, String app_id) {
        return HttpManager.getInstance().getService(MainApiService.class).getBjyVideoToken(params_id, app_id);
    }


}
