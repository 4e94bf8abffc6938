/*
 * Retrofit declarations for the favorites endpoint, returned as RxJava Observables that the model
 * layer builds and the presenters subscribe through.
 */
package com.baijiayun.zhx.module_favorites.config;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.baijiayun.zhx.module_favorites.bean.CourseInfoBean;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

public interface FavoriteApiService{

    @GET(FavoriteHttpUrlConfig.FAVORITE_LIST)
    Observable<ListItemResult<CourseInfoBean>> getFavoriteList(@Query("type") int type, @Query("page") int  page, @Query("limit") int  limit);

    /**
     * Same endpoint and query parameters as getFavoriteList; only the element type the response
     * list is parsed into differs, here the shared course item bean.
     */
    @GET(FavoriteHttpUrlConfig.FAVORITE_LIST)
    Observable<ListItemResult<CommonCourseItemBean>> getFavoriteCourse(@Query("type") int type, @Query("page") int  page, @Query("limit") int  limit);
}
