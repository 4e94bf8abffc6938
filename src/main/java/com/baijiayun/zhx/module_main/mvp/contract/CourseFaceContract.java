/*
 * Contract for an in-person course list. The model fetches CourseFaceBean items by parameter map.
 * The presenter offers getFaceList overloads keyed by a refresh flag, by explicit page and page
 * size, or by a raw map. The view receives each batch with a flag telling whether a next page
 * exists.
 */
package com.baijiayun.zhx.module_main.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_main.bean.CourseFaceBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 课程Fragment契约
 */

public interface CourseFaceContract {

    interface ICourseFaceModule extends BaseModel {
        //获取面授数据
        Observable<ListItemResult<CourseFaceBean>> getFaceList(Map<String, String> params);
    }

    interface ICourseFaceView extends MultiStateView {
        /**
         * Here the second argument reports a following page, whereas isLoadData below carries a
         * refresh flag.
         */
        void dataSuccess(List<CourseFaceBean> listBeans, boolean isNextPage);

        void isLoadData(boolean isRefresh);
    }

    abstract class AbstractCourseFacePresenter extends BasePresenter<ICourseFaceView, ICourseFaceModule> {
        public abstract void retry();
        public abstract void getFaceList(boolean isRefresh);
        /**
         * This is the only overload that takes explicit paging values.
         */
        public abstract void getFaceList(int page, int pageSize, boolean isRefresh);
        public abstract void getFaceList(Map<String, String> params,boolean isRefresh);
    }
}
