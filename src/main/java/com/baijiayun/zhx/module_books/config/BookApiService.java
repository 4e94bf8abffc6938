/*
 * Declares the Retrofit endpoints of the book module. Each one returns an RxJava Observable
 * wrapped in one of the common result types, and its path comes from a BookHttpUrlConfig constant.
 */
package com.baijiayun.zhx.module_books.config;

import com.baijiayun.zhx.module_books.bean.BookClassifyBean;
import com.baijiayun.zhx.module_books.bean.BookDetailBean;
import com.baijiayun.zhx.module_books.bean.BookHomeBean;
import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The two getBookList overloads post to the same path and differ only in the third field, a name
 * string or an int classify_id. getBooksDetail substitutes book_id and st into the path rather
 * than sending them as fields.
 */
public interface BookApiService {

    /**
     * 教材列表
     */
    @FormUrlEncoded
    @POST(BookHttpUrlConfig.BOOK_LIST)
    Observable<ListItemResult<BookInfoBean>> getBookList(@Field("order_by") int order_by, @Field("page") int page, @Field("name") String name, @Field("limit") int limit);

    /**
     * Java picks this overload when the third argument is an int. The body is form-encoded, so
     * classify_id 5 on page 1 is posted as order_by=…&page=1&classify_id=5&limit=….
     */
    @FormUrlEncoded
    @POST(BookHttpUrlConfig.BOOK_LIST)
    Observable<ListItemResult<BookInfoBean>> getBookList(@Field("order_by") int order_by, @Field("page") int page, @Field("classify_id") int classify_id, @Field("limit") int limit);

    /**
     * 教材-列表首页数据
     */
    @GET(BookHttpUrlConfig.BOOK_INDEX)
    Observable<BaseResult<BookHomeBean>> getBookHomeData();


    /**
     * 教材-课程一级分类数据
     */
    @GET(BookHttpUrlConfig.BOOK_CLASSIFY)
    Observable<ListResult<BookClassifyBean>> getBooksClassify();

    /**
     * 教材详情
     *
     * @param book_id 教材id
     */
    @GET(BookHttpUrlConfig.BOOK_DETAIL)
    Observable<BaseResult<BookDetailBean>> getBooksDetail(@Path("book_id") int book_id, @Path("st") int st);
}
