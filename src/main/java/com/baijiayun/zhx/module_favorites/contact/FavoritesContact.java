/*
 * Contract for the course-only favorites screen, plus the model interface both presenters share.
 * The model returns the same paged favorites endpoint either as favorites-module beans or as
 * common course item beans; each presenter calls the method whose element type matches the list
 * its view renders.
 */
package com.baijiayun.zhx.module_favorites.contact;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_favorites.bean.CourseInfoBean;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.List;

public interface FavoritesContact {
    abstract class IFavoritesPresenter extends BasePresenter<IFavoritesView, IFavoritesModel>{
        public abstract void getCollectionCourse(boolean emptyView, boolean refresh);

    }

    interface IFavoritesView extends MultiStateView{
        void dataSuccess(List<CommonCourseItemBean> list, boolean isRefresh);
        void loadFinish(boolean loadMoreEnable);
    }

    interface IFavoritesModel extends BaseModel{
         Observable<ListItemResult<CourseInfoBean>> getFavoriteList(int mType, int page);
         Observable<ListItemResult<CommonCourseItemBean>> getFavoriteCourse(int mType, int page);
    }
}
