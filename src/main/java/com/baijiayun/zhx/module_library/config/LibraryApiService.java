/*
 * Declares the library module's Retrofit endpoints. Each method binds a path constant from
 * LibraryHttpUrlConfig and returns an RxJava Observable of the wrapped response, so the request
 * runs when a caller subscribes. The listing call is a form-encoded POST and the other three are
 * GETs.
 */
package com.baijiayun.zhx.module_library.config;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.baijiayun.zhx.module_library.bean.LibraryClassifyBean;
import com.baijiayun.zhx.module_library.bean.LibraryDetailBean;
import com.baijiayun.zhx.module_library.bean.LibraryItemBean;
import com.baijiayun.zhx.module_library.bean.MyLibraryBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

public interface LibraryApiService {
    @GET(LibraryHttpUrlConfig.MY_LIBRARY)
    Observable<ListResult<MyLibraryBean>> getMyLibrary();

    @GET(LibraryHttpUrlConfig.LIBRARY_CLASSIFY)
    Observable<ListResult<LibraryClassifyBean>> getLibraryClassify();

    @FormUrlEncoded
    @POST(LibraryHttpUrlConfig.LIBRARY_LIST)
    Observable<ListItemResult<LibraryItemBean>> getLibraryList(@Field("classify_id") int classifyId
            , @Field("page") int page, @Field("order_by") String order_by, @Field("limit") int limit);

    /**
     * Both arguments fill the {library_id} and {st} placeholders inside the path itself, not a
     * query string.
     */
    @GET(LibraryHttpUrlConfig.LIBRARY_DETAIL)
    Observable<BaseResult<LibraryDetailBean>> getLibraryDetail(@Path("library_id") int library_id, @Path("st") String st);
}
