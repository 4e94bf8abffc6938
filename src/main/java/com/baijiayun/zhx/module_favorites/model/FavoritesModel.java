/*
 * Builds favorites requests through the shared HTTP manager's Retrofit service, with the page size
 * fixed at 10. Both methods hit the same endpoint and differ only in the bean type the result list
 * is parsed into. The Observables are only built here; the presenters hand them to commonRequest
 * to run.
 */
package com.baijiayun.zhx.module_favorites.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_favorites.bean.CourseInfoBean;
import com.baijiayun.zhx.module_favorites.config.FavoriteApiService;
import com.baijiayun.zhx.module_favorites.contact.FavoritesContact;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

public class FavoritesModel implements FavoritesContact.IFavoritesModel {
    @Override
    public Observable<ListItemResult<CourseInfoBean>> getFavoriteList(int mType, int page) {
        return HttpManager.getInstance().getService(FavoriteApiService.class)
                .getFavoriteList(mType, page, 10);
    }

    @Override
    public Observable<ListItemResult<CommonCourseItemBean>> getFavoriteCourse(int mType, int page) {
        return HttpManager.getInstance().getService(FavoriteApiService.class)
                .getFavoriteCourse(mType, page, 10);
    }
}
