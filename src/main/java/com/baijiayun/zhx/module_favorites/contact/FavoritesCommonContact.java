/*
 * Contract between the favorites list fragment and its presenter: the presenter loads pages
 * through the shared favorites model, and the view receives each page together with whether
 * further pages can be loaded, or a status change.
 */
package com.baijiayun.zhx.module_favorites.contact;

import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_favorites.bean.CourseInfoBean;

import java.util.List;

public interface FavoritesCommonContact {
    abstract class IFavoritesCommonPresenter extends BasePresenter<IFavoritesCommonView, FavoritesContact.IFavoritesModel>{
        public abstract void getFavoritesList(int type);

        public abstract void getFavoritesList(boolean emptyView, boolean refresh);
    }

    interface IFavoritesCommonView extends MultiStateView{
        void dataSuccess(List<CourseInfoBean> list, boolean isRefresh);
        void loadFinish(boolean loadMoreEnable);
    }
}
