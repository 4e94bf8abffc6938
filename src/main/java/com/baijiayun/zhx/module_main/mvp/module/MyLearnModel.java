/*
 * Loads one page of the my-learn course list as MyLearnItemBean items. The page number goes
 * straight to getMyLearnCourseList, so the caller keeps the paging state.
 */
package com.baijiayun.zhx.module_main.mvp.module;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.api.MainApiService;
import com.baijiayun.zhx.module_main.bean.MyLearnItemBean;
import com.baijiayun.zhx.module_main.mvp.contract.MyLearnContract;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

public class MyLearnModel implements MyLearnContract.IMyLearnModel {

    @Override
    public Observable<ListItemResult<MyLearnItemBean>> getCourseList(int page) {
        return HttpManager.getInstance().getService(MainApiService.class).getMyLearnCourseList(page);
    }

}
