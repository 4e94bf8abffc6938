/*
 * Adapts the shared search template to courses by turning a keyword and page into a course-list
 * query on the same endpoint the course models use.
 */
package com.baijiayun.zhx.module_main.mvp.module;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.api.MainApiService;
import com.baijiayun.zhx.module_main.bean.CourseFilterResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.template.search.SearchContract;

import io.reactivex.Observable;

import java.util.Map;

public class CourseSearchModel implements SearchContract.SearchModel<CommonCourseItemBean> {

    @Override
    public Observable<ListItemResult<CommonCourseItemBean>> getList(String keyWord, int page) {
        // The defaultResult(3) filter map is fetched on every call, and title and page are put
        // over it. A keyword "math" on page 2 therefore sends title=math and page=2 along with the
        // default filters.
        Map<String, String> params = CourseFilterResult.defaultResult(3).getParamsMap();
        params.put("title", keyWord);
        params.put("page", String.valueOf(page));
        return HttpManager.getInstance().getService(MainApiService.class).getCourseList(params);
    }
}
